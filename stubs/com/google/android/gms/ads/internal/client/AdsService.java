// Stand-in for the Google Mobile Ads SDK (not served here): the ads service the settings manager
// talks to; initializing it completes at once (there is no server and no adapter to load).
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.AdapterCreator;

public class AdsService {
    private SettingManagerInitListener initListener;

    public void setInitializationListener(SettingManagerInitListener listener) throws RemoteException {
        initListener = listener;
    }

    public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        // No mediation adapters exist here, so nothing is created.
    }

    void initialize() {
        if (initListener != null) {
            initListener.onInitialized();
        }
    }
}
