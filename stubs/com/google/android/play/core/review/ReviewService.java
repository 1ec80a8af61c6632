// Stand-in for the Play in-app review library (belongs to the app store, not served here): the review service. It reaches the
// store only when the device has the Play Store app; otherwise its connection is null.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.logging.Logger;

public class ReviewService {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final Logger LOGGER = new Logger("ReviewService");

    public final StoreConnection connection;
    public final String packageName;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        connection = hasStore(context) ? new StoreConnection() : null;
    }

    private static boolean hasStore(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
