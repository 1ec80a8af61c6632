// Stand-in for Google sign-in (a service, not rebuilt here): the options a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import c.b.b.b.c.d.d.c.a_2;

public class GoogleSignInOptions {

    /** The email, openid, games-lite and games scopes. */
    public static final Scope n = new Scope("email");
    public static final Scope o = new Scope("openid");
    public static final Scope p = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope q = new Scope("https://www.googleapis.com/auth/games");

    /** The default options: the account's basic profile. */
    public static final GoogleSignInOptions l = new GoogleSignInOptions(3,
            new ArrayList<>(Collections.singletonList(new Scope("profile"))), null, false, false, false,
            null, null, new HashMap<>(), null);

    public final ArrayList<Scope> t;
    public final Account u;
    /** Whether an ID token, a server auth code and a forced refresh-token code are requested. */
    public final boolean v;
    public final boolean w;
    public final boolean x;
    /** The server client id and the hosted domain. */
    public final String y;
    public final String z;
    public final ArrayList<a_2> A;
    public final String B;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
                               String serverClientId, String hostedDomain, Map<Integer, a_2> extensions,
                               String logSessionId) {
        t = scopes;
        u = account;
        v = idTokenRequested;
        w = serverAuthCodeRequested;
        x = forceCodeForRefreshToken;
        y = serverClientId;
        z = hostedDomain;
        A = new ArrayList<>(extensions.values());
        B = logSessionId;
    }

    /** The extensions keyed by their type. */
    public static Map<Integer, a_2> x(List<a_2> extensions) {
        final Map<Integer, a_2> byType = new HashMap<>();
        if (extensions != null) {
            for (a_2 extension : extensions) {
                byType.put(extension.a, extension);
            }
        }
        return byType;
    }
}
