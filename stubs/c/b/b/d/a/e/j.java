// Stand-in for the Play in-app review library (belongs to the app store, not served here): the review service. It reaches the
// store only when the device has the Play Store app; otherwise its connection `b` is null.
package c.b.b.d.a.e;

import android.content.Context;
import android.content.pm.PackageManager;

public class j {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final c.b.b.d.a.c.f_2 a = new c.b.b.d.a.c.f_2("ReviewService");

    public final StoreConnection b;
    public final String c_4;

    public j(Context context) {
        c_4 = context.getPackageName();
        b = hasStore(context) ? new StoreConnection() : null;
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
