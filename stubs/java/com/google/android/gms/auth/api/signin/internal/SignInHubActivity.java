// Stand-in for Google Play services (the account picker of a sign-in): one local user, its id made once
// per process. "Continue" (android.R.id.button1) returns RESULT_OK with the account and an id token
// made here (an unsigned JWT naming the user and the server client id it was asked for); back returns
// RESULT_CANCELED. Nothing leaves the machine.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SignInHubActivity extends Activity {
	public static final String EXTRA_CLIENT_ID = "client_id", EXTRA_ID = "id", EXTRA_ID_TOKEN = "id_token";
	static final String USER_ID = "1" + (UUID.randomUUID().getMostSignificantBits() >>> 2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setId(android.R.id.button1);
		button.setText("Continue as Local User " + USER_ID);
		button.setOnClickListener(v -> {
			String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
			Intent data = new Intent().putExtra(EXTRA_ID, USER_ID);
			if (clientId != null) data.putExtra(EXTRA_ID_TOKEN, idToken(clientId));
			setResult(RESULT_OK, data);
			finish();
		});
		setContentView(button);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The id tokens Google issues are signed and carry iat and exp claims, while this one uses alg
	 * none and carries no times.
	 */
	private static String idToken(String clientId) {
		try {
			JSONObject claims = new JSONObject().put("iss", "accounts.google.com").put("aud", clientId)
					.put("sub", USER_ID);
			return part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String part(String json) {
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
