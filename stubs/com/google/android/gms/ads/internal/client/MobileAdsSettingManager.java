// Stand-in for the Google Mobile Ads SDK (not served here): the one settings manager whose state
// SplashActivity drives to start initialization once.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAdsSettingManager {
    private static MobileAdsSettingManager instance;

    public final Object lock = new Object();
    public final Object initLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public AdsService service;
    public ClientConfig configuration;

    public static synchronized MobileAdsSettingManager getInstance() {
        if (instance == null) {
            instance = new MobileAdsSettingManager();
        }
        return instance;
    }

    public void setUp(Context context) {
        if (service == null) {
            service = new AdsService();
        }
        configuration = ClientConfig.instance;
    }

    /** Runs the service's initialization; it reports back through its initialization listener. */
    public void initialize(Context context) {
        service.initialize();
    }

    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }
}
