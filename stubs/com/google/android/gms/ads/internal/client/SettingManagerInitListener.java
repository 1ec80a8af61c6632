// Stand-in for the Google Mobile Ads SDK (not served here): marks the settings manager initialized
// and tells the listeners registered with it.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class SettingManagerInitListener {
    private final MobileAdsSettingManager manager;

    public SettingManagerInitListener(MobileAdsSettingManager manager) {
        this.manager = manager;
    }

    void onInitialized() {
        List<OnInitializationCompleteListener> waiting;
        synchronized (manager.lock) {
            manager.isInitializing = false;
            manager.isInitialized = true;
            waiting = new ArrayList<>(manager.listeners);
            manager.listeners.clear();
        }
        InitializationStatus status = manager.getInitializationStatus();
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete(status);
        }
    }
}
