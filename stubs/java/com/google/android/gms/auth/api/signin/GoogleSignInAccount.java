// Stand-in for Google Play services (the signed-in Google account).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String idToken;

	GoogleSignInAccount(String idToken) {
		this.idToken = idToken;
	}

	/** The id token asked for with requestIdToken, or null when none was asked for. */
	public String getIdToken() {
		return idToken;
	}
}
