// Stand-in for Google sign-in (a service, not rebuilt here): the sign-in intent. Its action is answered
// by the host with an activity result whose data carries "googleSignInAccount" (a GoogleSignInAccount)
// or "googleSignInStatus" (a Status).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

public class SignInHelper {

    public static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Logs which sign-in intent is built. */
    public static final Logger LOGGER = new Logger("SignInHelper");

    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        // Context and options are ignored here; the real helper targets its sign-in activity and
        // puts the options in the intent's extras.
        return new Intent(ACTION);
    }
}
