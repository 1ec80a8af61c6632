// Stand-in for the Google Mobile Ads SDK internals (not served here): the executors initialization may run on.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor(r -> daemon(r, "ads-background"));
    public static final Executor secondary = Executors.newSingleThreadExecutor(r -> daemon(r, "ads-secondary"));

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }
}
