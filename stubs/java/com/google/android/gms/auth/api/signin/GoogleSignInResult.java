// Stand-in for Google Play services (the outcome of a sign-in: the account, or none when it failed or
// was cancelled).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
	private final GoogleSignInAccount account;

	GoogleSignInResult(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean isSuccess() {
		return account != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}
}
