// Stand-in for Google sign-in (a service, not rebuilt here): the sign-in client.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    public GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Context getApplicationContext() {
        return context;
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    /** The sign-in mode: 4 is the plain sign-in intent. */
    public int getSignInMode() {
        return 4;
    }

    /** Signs out: the stored account is forgotten. */
    public Task<Void> signOut() {
        // Here signOut only clears the stored account and returns an already completed task; the
        // real client signs out through Play services and its task completes later.
        final SignInStore store = SignInStore.getInstance(context);
        synchronized (store) {
            store.account = null;
        }
        return Tasks.forResult(null);
    }
}
