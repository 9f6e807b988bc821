/*
 * Gathers sign-in settings in public mutable fields and turns them into a GoogleSignInOptions in
 * build, which adjusts the scope set before copying it.
 */
package app.auth;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class SignInOptionsBuilder {

    public HashSet scopes;
    public Account account;
    public boolean forceCodeForRefreshToken;
    public boolean serverAuthRequested;
    public boolean idTokenRequested;
    public String serverClientId;
    public String hostedDomain;
    public HashMap extensions;
    public String logSessionId;

    public SignInOptionsBuilder() {
        this.scopes = new HashSet();
        this.extensions = new HashMap();
    }

    public final GoogleSignInOptions build() {
        // When both n and m are requested, m is dropped so only n remains.
        if(this.scopes.contains(GoogleSignInOptions.n)
                && this.scopes.contains(GoogleSignInOptions.m)) {
            this.scopes.remove(GoogleSignInOptions.m);
        }

        // With forceCodeForRefreshToken set, l is added unless an account is given and no scopes
        // remain; build changes the set in place, but calling it again leaves the same set.
        if(this.forceCodeForRefreshToken && (this.account ==null || !this.scopes.isEmpty())) {
            this.scopes.add(GoogleSignInOptions.l);
        }

        return new GoogleSignInOptions(3, new ArrayList(this.scopes), this.account,
                this.forceCodeForRefreshToken, this.serverAuthRequested, this.idTokenRequested,
                this.serverClientId, this.hostedDomain, this.extensions, this.logSessionId);
    }

    /**
     * Leaves every field at its default, so scopes and extensions stay null until assigned.
     */
    public SignInOptionsBuilder(int ignored) { }

}
