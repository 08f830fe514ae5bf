/*
 * Changes the password of an account after checking the form locally. initView inflates the
 * layout, wires the delete and show-password buttons, and fills the account field with the last
 * logged-in user name from the cache. The change button passes the trimmed account, old password
 * and new password to userNameChangePassword. That method calls AKHttpUtil.ChangePassword only
 * when every check passes, and the back arrow returns to LoginActivity.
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

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.util.base.ResourcesUtil;

public class ChangePasswordActivity extends BaseActivity {
	private EditText et_account;
	private EditText et_pwd;
	private EditText et_pwd2;
	private Button btn_changepassword;
	private ImageView wd_back_arrow;
	private Activity mContext;
	private ImageView wd_iv_account_delete;
	private ImageView wd_iv_pwd_delete;
	private ImageView wd_iv_pwd2_delete;
	private ImageView wd_iv_pwd_see;
	private ImageView wd_iv_pwd2_see;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because initView uses mContext for every view lookup.
		mContext = this;
		initView();
		// setListener is also called at the end of initView; setOnClickListener replaces the
		// earlier handlers, so each view keeps one.
		setListener();

	}

	private void initView() {
		setContentView(ResourcesUtil.getLayoutId(this, "wd_changepassword"));
		et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_account"));
		et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_pwd"));
		et_pwd2 = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_pwd2"));
		btn_changepassword = (Button) findViewById(ResourcesUtil.getViewID(
				mContext, "btn_changepassword"));
		wd_back_arrow = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_back_arrow"));
		wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil
				.getViewID(mContext, "wd_iv_account_delete"));
		wd_iv_pwd_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_pwd_delete"));
		wd_iv_pwd2_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_pwd2_delete"));
		wd_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_pwd_see"));
		wd_iv_pwd2_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_pwd2_see"));
		setEditTextWithDelete(et_account, wd_iv_account_delete);
		setEditTextWithDelete(et_pwd, wd_iv_pwd_delete);
		setEditTextWithDelete(et_pwd2, wd_iv_pwd2_delete);
		
		String lastLoginUserName = UserDateCacheUtil.getLastLoginUser(this);
		// A null cached name leaves the field empty for the user to type.
		if (lastLoginUserName!=null) {
			et_account.setText(lastLoginUserName);
		}
		
		if (this.getChangeTexthint()) {
			this.setEditTextHint(et_account, 11);
			this.setEditTextHint(et_pwd, 11);
			this.setEditTextHint(et_pwd2, 11);
		}
		
		this.setListener();
		
	}


	public void setListener() {
		wd_iv_pwd_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordTransformat(et_pwd, wd_iv_pwd_see,"wd_see","wd_nosee");
			}
		});
		
		wd_iv_pwd2_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordTransformat(et_pwd2, wd_iv_pwd2_see,"wd_see","wd_nosee");
			}
		});

		btn_changepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = et_account.getText().toString().trim();
				String oldpwd = et_pwd.getText().toString().trim();
				// Fields are trimmed, so surrounding spaces are dropped before the length and
				// equality checks.
				String newpwd = et_pwd2.getText().toString().trim();
				userNameChangePassword(userName, oldpwd, newpwd);
			}
		});

		wd_back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
				// finish() removes this screen, so going back from LoginActivity does not return
				// here.
				finish();
			}
		});
	}

	
	/**
	 * Checks run in order, and the first failure shows its tip and stops: empty account, empty old
	 * password, empty new password, account length outside 6–18, new password length outside 6–16,
	 * then old equal to new. The old password's length is not checked. Example: account
	 * "player01", old "secret1", new "secret1" passes the length checks and stops at
	 * wd_oldandnewpwsame; with new "sec" it stops earlier at wd_pwferror.
	 */
	private void userNameChangePassword(String userName, String pwd, String newPwd) {
		if (TextUtils.isEmpty(userName)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout"));
		} else if (TextUtils.isEmpty(pwd)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputpw"));
		} else if (TextUtils.isEmpty(newPwd)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputnewpw"));
		} else if (userName.length() < 6 || userName.length() > 18) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_accferror"));
		} else if (newPwd.length() < 6 || newPwd.length() > 16) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_pwferror"));
		} else if (pwd.equals(newPwd)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_oldandnewpwsame"));
		} else {
			AKHttpUtil.ChangePassword(this, userName, pwd, newPwd);
		}

	}
	
}
