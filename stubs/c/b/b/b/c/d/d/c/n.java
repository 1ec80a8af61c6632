// Stand-in for Google sign-in (a service, not rebuilt here): the store of the last signed-in account.
// It is kept in memory for the running application, so it outlives the screen but not the process.
package c.b.b.b.c.d.d.c;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class n {

    private static n store;

    private final Context app;

    /** The last signed-in account, or null. */
    public GoogleSignInAccount c_4;

    private n(Context app) {
        this.app = app;
    }

    /** The application's single store. */
    public static synchronized n a(Context context) {
        final Context app = context.getApplicationContext();
        if (store == null || store.app != app) {
            store = new n(app);
        }
        return store;
    }

    /** Keeps the account of a successful sign-in in the application's store. */
    public static void b(GoogleSignInAccount account) {
        final n current;
        synchronized (n.class) {
            current = store;
        }
        if (current != null) {
            synchronized (current) {
                current.c_4 = account;
            }
        }
    }
}
