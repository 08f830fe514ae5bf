/*
 * Account-settings registration screen: it reads the trimmed account, password and optional email,
 * checks them in a fixed order, and on success calls AKHttpUtil.Register and shows a progress
 * dialog. Each failed check shows its message as a tip and also passes it to showLoginMessage.
 * Google sign-in is wired the same way as on the login screen, with the helper's start and stop
 * hooks tied to onStart and onStop. A radio control leads back to the login screen.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;

/**设置界面-注册*/
public class AccountSettingRegisterActivity extends WDBaseActivity {
	private EditText wd_et_account;
	private EditText wd_et_pwd;
	private EditText wd_et_email;
	private ImageView wd_iv_account_delete;
	private ImageView wd_iv_password_delete;
	private ImageView wd_iv_email_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOldActivity(SettingFirstLoginActivity.class);
	}
	
	@Override
	public void setListener() {
		// Opens the login screen with the "back" argument.
		SafeSetListener("wd_radio_login", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AccountSettingLoginActivity.class);
				startActivity(intent, "back");
				
			}
		});
		
		// All three inputs are trimmed, so leading or trailing spaces never count toward the
		// length limits.
		SafeSetListener("wd_btn_register", new View.OnClickListener() {
			public void onClick(View v) {
				String userName = wd_et_account.getText().toString().trim();
				String pwd = wd_et_pwd.getText().toString().trim();
				String email = wd_et_email.getText().toString().trim();
				
				userNameRegister(userName,pwd,email);
			}
		});
	}
	
	protected void setBaseListener() {
		super.setBaseListener();
		SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("wd", "点击了google登录按钮");
				GooglePlusHelper.initGooglePlus(AccountSettingRegisterActivity.this);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		//google
		GooglePlusHelper.initGooglePlusOnstart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		GooglePlusHelper.initGooglePlusOnstop();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wd","requestCode=="+requestCode+",resultCode=="+resultCode+",data=="+data);
		if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {  
			GooglePlusHelper.handleSignInResult(data);
		}
	}
	
    private static final int REQUEST_CODE_GOOGLE_PLUS = GooglePlusHelper.RC_SIGN_IN; 
	
	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_account_setting_register"));
	}

	@Override
	protected void findViewById() {
		wd_et_account = (EditText)findViewById(ResourcesUtil.getViewID(mContext, "wd_et_account"));
		wd_et_pwd = (EditText)findViewById(ResourcesUtil.getViewID(mContext, "wd_et_password"));
		wd_et_email = (EditText)findViewById(ResourcesUtil.getViewID(mContext, "wd_et_email"));
		wd_iv_account_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_account_delete"));
		wd_iv_password_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_password_delete"));
		wd_iv_email_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_email_delete"));

		// When getChangeTexthint returns true, setEditTextHint is applied with the argument 11 to
		// all three input fields.
		if(getChangeTexthint()){
			setEditTextHint(wd_et_account,11);
			setEditTextHint(wd_et_pwd,11);
			setEditTextHint(wd_et_email,11);

		}
	}

	@Override
	public void processLogic() {
		// Each field is paired with its own delete icon; this is done here and not in setListener.
		setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
		setEditTextWithDelete(wd_et_pwd,wd_iv_password_delete);
		setEditTextWithDelete(wd_et_email,wd_iv_email_delete);
	}
	
	/**
	 * The checks run in this order: empty account, empty password, account length 6 to 18,
	 * password length 6 to 16, then email format. Only the first failure is reported. For example,
	 * account "abc" fails with wd_accferror, while "player01" with password "12345" fails with
	 * wd_pwferror.
	 */
	private void userNameRegister(String userName, String pwd, String email) {
		if (TextUtils.isEmpty(userName)) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (TextUtils.isEmpty(pwd)) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputpw");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (userName.length() < 6 || userName.length() > 18) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_accferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (pwd.length() < 6 || pwd.length() > 16) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_pwferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (!TextUtils.isEmpty(email) && !VerifyUtil.isEmail(email)) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_emailformaterro");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else {	
			
			// The progress dialog is created after the request is sent and is kept in the
			// inherited mDialog field.
			AKHttpUtil.Register((Activity)mContext, userName, pwd, email);
			mDialog = ProgressDialog.createDialog(mContext);
			mDialog.setMessage("");
			mDialog.show();
		}
	}
}
