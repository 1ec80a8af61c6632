// Stand-in for Google sign-in (a service, not rebuilt here): the sign-in client.
package c.b.b.b.c.d.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import c.b.b.b.c.d.d.c.n;

public class a_2 {

    public final Context a;
    public final GoogleSignInOptions d;

    public a_2(Context context, GoogleSignInOptions options) {
        a = context;
        d = options;
    }

    /** The sign-in mode: 4 is the plain sign-in intent. */
    public int e() {
        return 4;
    }

    /** Signs out: the stored account is forgotten. */
    public Task<Void> d() {
        final n store = n.a(a);
        synchronized (store) {
            store.c_4 = null;
        }
        return Tasks.forResult(null);
    }
}
