/*
 * Shows an account settings screen with four buttons. One logs out through the shared WDSdk
 * instance and closes the screen; the others open the reset-password, find-password and bind
 * screens. The remaining overridden hooks are empty.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

public class AccountSettingActivity extends WDBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setListener() {
		SafeSetListener("wd_btn_logoutaccount", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logs out through the shared WDSdk instance, then finishes this screen.
				WDSdk.getInstance().logout();
				finish();

			}
		});
		SafeSetListener("wd_btn_resetpassword", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ResetPasswordActivity.class);
				startActivity(intent);
			}
		});
		SafeSetListener("wd_btn_findpassword", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FindPasswordActivity.class);
				startActivity(intent);

			}
		});
		SafeSetListener("wd_btn_bindpassword", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBind();

			}
		});
	}

	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(ResourcesUtil.getLayoutId(this,
				"wd_activity_account_setting"));

	}

	@Override
	protected void findViewById() {
	}

	@Override
	public void processLogic() {

	}

	/**
	 * Opens BindOtherActivity as a new screen; this one stays open beneath it.
	 */
	private void goBind() {
		Intent intent = new Intent(this, BindOtherActivity.class);
		startActivity(intent);
	}
}
