// Stand-in for the Google Mobile Ads SDK internals (not served here): the flags choosing the thread that
// initialization runs on (both need AdsFlags.backgroundInitialization as well).
package com.google.android.gms.internal.ads;

public final class InitializationFlags {
    public static final AdsFlags.Flag onBackgroundThread = new AdsFlags.Flag(true);
    public static final AdsFlags.Flag onExecutor = new AdsFlags.Flag(false);
}
