// Stand-in for Google sign-in (a service, not rebuilt here): the store of the last signed-in account.
// It is kept in memory for the running application, so it outlives the screen but not the process.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInStore {

    private static SignInStore store;

    private final Context app;

    /** The last signed-in account, or null. */
    public GoogleSignInAccount account;

    private SignInStore(Context app) {
        this.app = app;
    }

    /** The application's single store. */
    public static synchronized SignInStore getInstance(Context context) {
        final Context app = context.getApplicationContext();
        if (store == null || store.app != app) {
            store = new SignInStore(app);
        }
        return store;
    }

    /** Keeps the account of a successful sign-in in the application's store. */
    public static void save(GoogleSignInAccount account) {
        final SignInStore current;
        synchronized (SignInStore.class) {
            current = store;
        }
        if (current != null) {
            synchronized (current) {
                // Only memory is written; Google's sign-in library keeps the last account in
                // shared preferences, so it survives a process restart.
                current.account = account;
            }
        }
    }
}
