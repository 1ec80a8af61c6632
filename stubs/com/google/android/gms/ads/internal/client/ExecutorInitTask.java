// Stand-in for the Google Mobile Ads SDK (not served here): runs the settings manager's
// initialization on the secondary executor.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ExecutorInitTask extends BackgroundInitTask {
    public ExecutorInitTask(MobileAdsSettingManager manager, Context context, OnInitializationCompleteListener listener) {
        super(manager, context, listener);
    }
}
