/*
 * Registration screen that reads an account, a password and an optional email, checks them locally
 * and hands a valid set to AKHttpUtil.Register. The back arrow and the hardware back key both
 * leave for LoginActivity and finish this screen. Each field gets a clear icon through
 * setEditTextWithDelete, and the eye icon feeds the password field to setPasswordTransformat.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.util.base.ResourcesUtil;

/**
 * @ClassName RegistertActivity.java
 * @Description 注册界面
 */
public class RegistertActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_account, et_pwd, et_mail;
	private Button btn_register;
	private ImageView wd_back_arrow, wd_iv_account_delete,
			wd_iv_mail_delete, wd_iv_pwd_delete, wd_iv_pwd_see;
	private Activity mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(ResourcesUtil.getLayoutId(this, "wd_register"));
		this.initView();
		this.setListener();
	}

	
	/**
	 * Binds views by resource name and attaches clear icons to all three fields; when
	 * getChangeTexthint() reports true, each field is also passed to setEditTextHint with 11.
	 */
	protected void initView() {
		et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_account"));
		et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_pwd"));
		et_mail = (EditText) findViewById(ResourcesUtil
				.getViewID(mContext, "et_mail"));
		btn_register = (Button) findViewById(ResourcesUtil.getViewID(mContext,
				"btn_register"));
		wd_back_arrow=(ImageView)findViewById(ResourcesUtil.getViewID(mContext,
				"wd_back_arrow"));
		wd_iv_account_delete=(ImageView)findViewById(ResourcesUtil.getViewID(mContext,
				"wd_iv_account_delete"));
		wd_iv_pwd_delete=(ImageView)findViewById(ResourcesUtil.getViewID(mContext,
				"wd_iv_pwd_delete"));
		wd_iv_mail_delete=(ImageView)findViewById(ResourcesUtil.getViewID(mContext,
				"wd_iv_mail_delete"));
		wd_iv_pwd_see=(ImageView)findViewById(ResourcesUtil.getViewID(mContext,
				"wd_iv_pwd_see"));
		setEditTextWithDelete(et_account,wd_iv_account_delete);
		setEditTextWithDelete(et_pwd,wd_iv_pwd_delete);
		setEditTextWithDelete(et_mail,wd_iv_mail_delete);
		if(getChangeTexthint()){
			setEditTextHint(et_account, 11);
			setEditTextHint(et_pwd, 11);
			setEditTextHint(et_mail, 11);
		}
	}

	public void setListener() {
		et_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		et_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Each tap hands the password field, the eye icon and the resource names wd_see and
		// wd_nosee to setPasswordTransformat.
		wd_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPasswordTransformat(et_pwd, wd_iv_pwd_see, "wd_see", "wd_nosee");
			}
		});
		et_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		// Trims all three fields before validation, so surrounding spaces never count toward the
		// length limits.
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 String userName = et_account.getText().toString().trim();
			      String pwd = et_pwd.getText().toString().trim();
			      String email= et_mail.getText().toString().trim();
			      userNameRegister(userName,pwd,email);
			}
		});
		// Returns to login by starting LoginActivity and finishing this screen.
		wd_back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegistertActivity.this,LoginActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * @param userName
	 * @param pwd
	 * @param email
	 * 注册逻辑处理
	 */
	private void userNameRegister(String userName, String pwd,String email) {
	    // Checks run in order and only the first failing one shows a tip: empty account, empty
	    // password, account outside 6 to 18 characters, password outside 6 to 16, then a non-empty
	    // email that VerifyUtil rejects. For example account "abc12" (5 characters) stops at the
	    // account-length tip, while "abcdef" with password "123456" and an empty email reaches
	    // Register.
	    if (TextUtils.isEmpty(userName)) {
          AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(
              this, "wd_inputaccout"));
	    } else if (TextUtils.isEmpty(pwd)) {
          AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(
                  this, "wd_inputpw"));
	    } else if (userName.length() < 6 || userName.length() > 18) {
              AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(
                  this, "wd_accferror"));
	    } else if (pwd.length() < 6 || pwd.length() > 16) { 
              AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(
                      this, "wd_pwferror"));
	    } else if (!TextUtils.isEmpty(email) &&  !VerifyUtil.isEmail(email)) {
          AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(
                        this, "wd_emailformaterro"));
        } else {
              AKHttpUtil.Register(this,userName, pwd, email);
        }
	}

	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
	

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Back starts LoginActivity, finishes this screen and returns true so the superclass never
	 * sees the key; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			res=true;
		}
		else
			res= super.onKeyDown(keyCode, event);
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
