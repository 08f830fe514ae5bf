/*
 * Older password recovery screen that sets itself up directly in onCreate. initView inflates the
 * layout, binds the username and email fields, the submit button and the back arrow, fills in the
 * username from the "userName" intent extra, and registers the forget-account callback on
 * ProxyConfig. On submit, the input is checked in the same order as the newer screen but shown
 * only as a tip. Both a successful result and the back arrow open LoginActivity and finish this
 * screen.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;

public class ForgetPasswrodActivity extends BaseActivity {
	private Activity mContext;
	private EditText et_username, et_mail;
	private Button btn_findpassword;
	private ImageView wd_back_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView because every resource lookup there takes mContext.
		mContext = this;

		// initView must come first, because setListener dereferences the views it binds.
		initView();
		setListener();

	}

	private void initView() {
		// 找回密码加载布局
		setContentView(ResourcesUtil.getLayoutId(this, "wd_forgetpassword"));

		et_username = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_username"));
		et_mail = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "et_mail"));
		btn_findpassword = (Button) findViewById(ResourcesUtil.getViewID(mContext, "btn_findpassword"));
		wd_back_arrow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_back_arrow"));
		Intent intent = getIntent();
		String LoginUserName = intent.getStringExtra("userName");
		// When the extra is absent, the username field stays empty for the user to fill in.
		if (LoginUserName != null) {
			et_username.setText(LoginUserName);
		}
		setListener();

		ProxyConfig.setForgetAccountListener(new AkListener.onForgetAccountListener() {

			@Override
			public void onFinished(int retCode, JSONObject jsonObj) {

				// Only a success code navigates away; failures leave the form as it is.
				if (retCode == AKHttpApi.SUCCESS) {
					// 找回成功后跳转到登录界面
					Intent intent = new Intent(ForgetPasswrodActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					finish();
				}
			}

		});

		if (getChangeTexthint()) {
			setEditTextHint(et_username, 11);
			setEditTextHint(et_mail, 11);
		}
	}

	public void setListener() {

		et_username.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		et_mail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

			}
		});

		btn_findpassword.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String username = et_username.getText().toString().trim();
				String email = et_mail.getText().toString().trim();

				// Input is trimmed first, so " bob " is sent as "bob" and a field of only spaces
				// fails the empty check.
				if (TextUtils.isEmpty(username)) {
					AKHttpUtil.showTipsforString(
							ResourcesUtil.getStringFormResouse(ForgetPasswrodActivity.this, "wd_inputaccout"));
				}
				else if (TextUtils.isEmpty(email)) {
					AKHttpUtil.showTipsforString(
							ResourcesUtil.getStringFormResouse(ForgetPasswrodActivity.this, "wd_inputeregmail"));
				} else if (!VerifyUtil.isEmail(email)) {
					AKHttpUtil.showTipsforString(
							ResourcesUtil.getStringFormResouse(ForgetPasswrodActivity.this, "wd_emailformaterro"));
				} else {
					AKHttpUtil.ForgetPassword(ForgetPasswrodActivity.this, username, email);
				}
			}
		});
		wd_back_arrow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The back arrow opens LoginActivity instead of returning to the previous screen,
				// and finish removes this screen from the stack.
				Intent intent = new Intent(ForgetPasswrodActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});

	}
}
