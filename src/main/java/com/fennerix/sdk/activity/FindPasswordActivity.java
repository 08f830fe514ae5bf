/*
 * Password recovery screen built on WDBaseActivity's hooks. loadViewLayout sets the layout,
 * findViewById binds the account and email fields with their clear icons, and setListener wires
 * the clear icons, the submit button and a forget-account callback on ProxyConfig. On submit, the
 * input is checked in a fixed order: account not empty, email not empty, email format valid. The
 * first failure is shown both as a tip and in the login message area, and only input that passes
 * all three is sent. When the callback reports success, the screen opens account login and closes
 * itself.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;

public class FindPasswordActivity extends WDBaseActivity {

	private ImageView wd_iv_account_delete;// 账号删除小图标
	private ImageView wd_iv_email_delete;// 注册邮箱删除小图标
	private EditText wd_et_account;// 账号编辑框
	private EditText wd_et_email;// 注册邮箱编辑框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 返回时跳转到老版帐号设置界面
		setOldActivity(AccountSettingActivity.class);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_find_password"));
	}

	@Override
	protected void findViewById() {
		wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_account"));
		wd_et_email = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_email"));
		wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_account_delete"));
		wd_iv_email_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_email_delete"));

		// When the base class flag is set, both fields' hints are passed to setEditTextHint with
		// the value 11.
		if (getChangeTexthint()) {
			setEditTextHint(wd_et_account, 11);
			setEditTextHint(wd_et_email, 11);
		}
	}

	@Override
	public void processLogic() {

	}

	@Override
	public void setListener() {

		/**
		 * 账号输入框与其清空图标绑定
		 */
		setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
		/**
		 * 注册邮箱输入框与其清空图标绑定
		 */
		setEditTextWithDelete(wd_et_email, wd_iv_email_delete);

		/**
		 * 找回密码按钮点击事件
		 */
		SafeSetListener("wd_btn_find", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty: an account of "   "
				// becomes "" and gets the wd_inputaccout message.
				String username = wd_et_account.getText().toString().trim();
				String email = wd_et_email.getText().toString().trim();

				if (TextUtils.isEmpty(username)) {// 帐号不能为空

					String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout");
					AKHttpUtil.showTipsforString(ErrCodeMsg);
					showLoginMessage(ErrCodeMsg);

				} else if (TextUtils.isEmpty(email)) {// 邮箱不能为空

					String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputeregmail");
					AKHttpUtil.showTipsforString(ErrCodeMsg);
					showLoginMessage(ErrCodeMsg);

				} else if (!VerifyUtil.isEmail(email)) {// 注册邮箱不合法

					String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_emailformaterro");
					AKHttpUtil.showTipsforString(ErrCodeMsg);
					showLoginMessage(ErrCodeMsg);

				} else {
					// 发送找回密码请求
					AKHttpUtil.ForgetPassword(FindPasswordActivity.this, username, email);
				}
			}
		});

		// The listener is registered in the same setup pass as the button, so it is in place
		// before the user can submit.
		ProxyConfig.setForgetAccountListener(new AkListener.onForgetAccountListener() {
			@Override
			public void onFinished(int retCode, JSONObject jsonObj) {
				// Only a success code moves on; any other code leaves the user on this screen with
				// the entered values.
				if (retCode == AKHttpApi.SUCCESS) {
					// 找回成功后跳转到账号登录界面
					Intent intent = new Intent(mContext, AccountLoginActivity.class);
					startActivityForResult(intent, 0);
					// finish removes this screen, so backing out of the login screen does not
					// return here.
					finish();
				}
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
	
}
