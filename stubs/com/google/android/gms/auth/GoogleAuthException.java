// Stand-in for Google sign-in's token service (Google Play services, not rebuilt here): a token could
// not be had.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
