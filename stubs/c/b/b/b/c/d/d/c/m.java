// Stand-in for Google sign-in (a service, not rebuilt here): the sign-in intent. Its action is answered
// by the host with an activity result whose data carries "googleSignInAccount" (a GoogleSignInAccount)
// or "googleSignInStatus" (a Status).
package c.b.b.b.c.d.d.c;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class m {

    public static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Logger a = new Logger();

    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(ACTION);
    }

    /** Logs which sign-in intent is built. */
    public static final class Logger {
        public void a(String message) {
            Log.d("SignInIntents", message);
        }
    }
}
