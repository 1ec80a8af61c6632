// Stand-in for Google sign-in (a service, not rebuilt here): a sign-in result. The account of a
// successful one becomes the last signed-in account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final Status status;
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
        // Saving a successful account is this stub's own step; the real result only holds the
        // account and status.
        if (account != null && status.isSuccess()) {
            SignInStore.save(account);
        }
    }

    public Status getStatus() {
        return status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
