package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK (sign-in screen): one local user, its id made once per process.
 * "Continue" (android.R.id.button1) grants the requested permissions and returns RESULT_OK with
 * a fresh token; back returns RESULT_CANCELED.
 */
public class FacebookActivity extends Activity {
	static final String USER_ID = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 12);
	static final long TOKEN_LIFE_MS = 60L * 24 * 3600 * 1000;

	static String nameOf(String userId) {
		return "Local User " + userId;
	}

	static String emailOf(String userId) {
		return "user" + userId + "@example.com";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button button = new Button(this);
		button.setId(android.R.id.button1);
		button.setText("Continue as " + nameOf(USER_ID));
		// Grants every permission asked for; real Facebook login lets the user decline some.
		button.setOnClickListener(v -> {
			ArrayList<String> asked = getIntent().getStringArrayListExtra("permissions");
			setResult(RESULT_OK, new Intent()
					.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""))
					.putExtra("user_id", USER_ID)
					.putExtra("expires", System.currentTimeMillis() + TOKEN_LIFE_MS)
					.putStringArrayListExtra("permissions", asked != null ? asked : new ArrayList<String>()));
			finish();
		});
		setContentView(button);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
