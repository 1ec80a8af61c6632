// Stand-in for Google sign-in's token service (Google Play services, not rebuilt here): hands the
// Drive client a stand-in token for the selected account.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account of this device is selected");
        }
        // Returns a made-up token without contacting Google, unlike the real getToken, which
        // fetches an OAuth token.
        return "stand-in-token-for-" + accountName;
    }

    /** A refused token is simply asked for again; nothing is cached to clear. */
    public static void clearToken(Context context, String token) {
    }
}
