// Stand-in for the Google Mobile Ads SDK internals (not served here): the ads flags. No server sends flag
// values here, so init() sets each to its default: background initialization is off.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.ClientConfig;

public final class AdsFlags {
    public static final Flag backgroundInitialization = new Flag(false);

    public static void init(Context context) {
        ClientConfig.instance.flagValues.putIfAbsent(backgroundInitialization, backgroundInitialization.defaultValue);
    }

    /** A flag: its current value in ClientConfig, else its default. */
    public static final class Flag {
        private final Object defaultValue;

        Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object value() {
            return ClientConfig.instance.flagValues.getOrDefault(this, defaultValue);
        }
    }
}
