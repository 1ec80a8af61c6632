// Stand-in for the Google Mobile Ads SDK (not served here): the client configuration, holding the
// current value of each ads flag.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.AdsFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientConfig {
    public static final ClientConfig instance = new ClientConfig();

    public final Map<AdsFlags.Flag, Object> flagValues = new ConcurrentHashMap<>();
}
