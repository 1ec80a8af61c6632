// Stand-in for the Google Mobile Ads SDK (not served here): the callbacks of a banner load.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdLoaded exists in this stub; the SDK's AdListener also has callbacks such as
     * onAdFailedToLoad and onAdClicked.
     */
    public void onAdLoaded() {
    }
}
