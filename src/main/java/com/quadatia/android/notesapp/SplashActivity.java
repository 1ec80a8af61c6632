/*
 * Shows a splash layout, starts the mobile ads initialization at most once per process, and after
 * 800 ms opens MainActivity and finishes. Initialization state lives in the shared
 * MobileAdsSettingManager singleton: under its lock a caller either joins an initialization
 * already running, starts one, or finds it done. Only the starting caller then sets up the service
 * under a second lock and runs the work on a background thread, a secondary executor or the
 * calling thread, chosen by flags. The delayed start is cancelled in onDestroy.
 */
package com.quadatia.android.notesapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.BackgroundInitTask;
import com.google.android.gms.ads.internal.client.ClientConfig;
import com.google.android.gms.ads.internal.client.ExecutorInitTask;
import com.google.android.gms.ads.internal.client.MobileAdsSettingManager;
import com.google.android.gms.ads.internal.client.SettingManagerInitListener;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsExecutors;
import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.AdsLogger;
import com.google.android.gms.internal.ads.InitializationFlags;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    /** Posts the delayed start of the main screen; cleared when the splash is destroyed. */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        // The listener does nothing; the screen's timing does not wait for ads initialization to
        // finish.
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };

        // Register the listener and start the ads initialization only once
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        boolean startInitialization = false;
        // Reading and setting the state flags under one lock means only one caller can set
        // startInitialization; a second activity created meanwhile just adds its listener.
        synchronized (settingManager.lock) {
            if (settingManager.isInitializing) {
                settingManager.listeners.add(listener);
            }
            else if (!settingManager.isInitialized) {
                settingManager.isInitializing = true;
                settingManager.listeners.add(listener);
                startInitialization = true;
            }
            else {
                // When initialization has already finished, this listener is not added to the
                // manager's list.
                settingManager.getInitializationStatus();
            }
        }

        if (startInitialization) {
            // Setup and dispatch run under initLock rather than the listeners lock, so callers
            // joining a running initialization are not held up by this work.
            synchronized (settingManager.initLock) {
                try {
                    settingManager.setUp(this);
                    settingManager.service.setInitializationListener(new SettingManagerInitListener(settingManager));
                    settingManager.service.setAdapterCreator(new AdapterCreator());
                    Objects.requireNonNull(settingManager.configuration);
                    Objects.requireNonNull(settingManager.configuration);
                } catch (RemoteException e) {
                    AdsLogger.error("MobileAdsSettingManager initialization failed", e);
                }
                AdsFlags.init(this);
                // Each off-thread path needs both its own flag and the background-initialization
                // flag; the background thread is tried first, and otherwise initialization runs
                // synchronously here, inside onCreate.
                if ((Boolean) InitializationFlags.onBackgroundThread.value()
                        && (Boolean) ClientConfig.instance.flagValues.get(AdsFlags.backgroundInitialization)) {
                    AdsLogger.info("Initializing on bg thread");
                    AdsExecutors.background.execute(new BackgroundInitTask(settingManager, this, listener));
                }
                else if ((Boolean) InitializationFlags.onExecutor.value()
                        && (Boolean) ClientConfig.instance.flagValues.get(AdsFlags.backgroundInitialization)) {
                    AdsExecutors.secondary.execute(new ExecutorInitTask(settingManager, this, listener));
                }
                else {
                    AdsLogger.info("Initializing on calling thread");
                    settingManager.initialize(this);
                }
            }
        }

        // The main screen opens after 800 ms whether or not ads initialization has completed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return to it.
                SplashActivity.this.finish();
            }
        }, 800);



    }

    @Override
    public void onDestroy() {
        // Leaving or recreating the splash within the 800 ms must not open the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
