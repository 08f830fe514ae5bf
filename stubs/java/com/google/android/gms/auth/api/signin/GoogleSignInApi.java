// Stand-in for Google Play services (the sign-in API): the sign-in intent opens the local account
// picker (SignInHubActivity) with what the client's options ask for; its result intent is read back
// into a GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
	public Intent getSignInIntent(GoogleApiClient client) {
		GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
		Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
		if (options != null) {
			intent.putExtra(SignInHubActivity.EXTRA_CLIENT_ID, options.serverClientId);
		}
		return intent;
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
			return new GoogleSignInResult(null);
		}
		return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
	}
}
