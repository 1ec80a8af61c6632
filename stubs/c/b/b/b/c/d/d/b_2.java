// Stand-in for Google sign-in (a service, not rebuilt here): a sign-in result. The account of a
// successful one becomes the last signed-in account.
package c.b.b.b.c.d.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import c.b.b.b.c.d.d.c.n;

public class b_2 {

    public final Status l;
    public final GoogleSignInAccount m;

    public b_2(GoogleSignInAccount account, Status status) {
        m = account;
        l = status;
        if (account != null && status.isSuccess()) {
            n.b(account);
        }
    }
}
