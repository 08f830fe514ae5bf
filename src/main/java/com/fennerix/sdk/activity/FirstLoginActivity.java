/*
 * First-time login chooser that wires its guest, Facebook, account and Google buttons through
 * SafeSetListener, using resource names. Guest login starts the request and closes the screen. The
 * account option opens AccountLoginActivity and closes the screen. The Google option goes through
 * GooglePlusHelper, whose start and stop calls follow this activity's onStart and onStop, and
 * whose sign-in result comes back to onActivityResult under RC_SIGN_IN. The back key is swallowed,
 * so the user has to pick one of the options.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.util.base.ResourcesUtil;

public class FirstLoginActivity extends WDBaseActivity {

	/**
	 * Kept equal to the helper's code so onActivityResult can tell the Google sign-in result apart
	 * from other results.
	 */
	private static final int REQUEST_CODE_GOOGLE_PLUS = GooglePlusHelper.RC_SIGN_IN;// RC_SIGN_IN:google登录标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_first_login"));
	}

	@Override
	protected void findViewById() {

	}

	@Override
	public void processLogic() {

	}

	@Override
	public void setListener() {

		/**
		 * Guest登录
		 */
		SafeSetListener("wd_tv_guest", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AKHttpUtil.GuestLogin(FirstLoginActivity.this);
				// The screen closes right after the guest request starts, so the login result is
				// handled elsewhere.
				finish();
			}
		});
		/**
		 * facebook登录
		 */
		SafeSetListener("wd_tv_facebook", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				facebookLogin(FirstLoginActivity.this);
			}
		});
		/**
		 * 账号登录
		 */
		SafeSetListener("wd_tv_account", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstLoginActivity.this, AccountLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 需要重写父类的方法，实现googleplus点击监听事件
	 */
	@Override
	protected void setBaseListener() {

		// The base bottom-bar listeners are wired first; this override only adds the Google button
		// on top of them.
		super.setBaseListener();

		/**
		 * google+点击事件
		 */
		SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("wd", "点击了google登录按钮");
				GooglePlusHelper.initGooglePlus(FirstLoginActivity.this);
			}
		});

	}

	// google登录
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the onStop call below, so the helper's state follows this activity's visible
		// lifetime.
		GooglePlusHelper.initGooglePlusOnstart();
	}

	// google登录
	@Override
	protected void onStop() {
		super.onStop();
		GooglePlusHelper.initGooglePlusOnstop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("wd", "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
		// Only the Google request code is forwarded to the helper; other results are only logged.
		if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {
			GooglePlusHelper.handleSignInResult(data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is neither passed to super nor handled, so pressing it never closes
			// this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
