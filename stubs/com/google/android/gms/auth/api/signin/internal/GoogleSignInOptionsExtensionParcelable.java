// Stand-in for Google sign-in (a service, not rebuilt here): an extension of the sign-in options.
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {

    private final int type;

    public GoogleSignInOptionsExtensionParcelable(int type) {
        this.type = type;
    }

    /** The extension's type. */
    public int getType() {
        return type;
    }
}
