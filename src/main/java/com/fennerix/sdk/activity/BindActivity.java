/*
 * Lets a signed-in user attach a new username, password and optional email to the account cached
 * from the last login. initView inflates the layout, wires the delete and click handlers, and
 * registers an account-bind listener with ProxyConfig, which onDestroy clears. The register button
 * runs userNameBind, which checks the input locally and only then calls OfficialBind. OfficialBind
 * either builds a key-sorted parameter map and hands it to AKHttpUtil.BindV2, or shows a dialog
 * when the account is missing or already bound. A success reported to the listener moves on to
 * LoginActivity.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.util.base.ResourcesUtil;

import java.util.TreeMap;

public class BindActivity extends BaseActivity {
	private EditText et_account;
	private EditText et_pwd;
	private Button btn_register;
	private ImageView wd_back_arrow;
	private Activity mContext;
	private ImageView wd_iv_account_delete;
	private ImageView wd_iv_pwd_delete;
	private ImageView wd_iv_mail_delete;
	private ImageView wd_iv_pwd_see;
	private EditText et_mail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, which passes mContext to every view-ID lookup.
		mContext = this;

		this.initView();
		// initView already called setListener; setOnClickListener replaces any earlier listener,
		// so each view still ends up with one handler.
		this.setListener();

	}

	private void initView() {
		// The layout and view IDs are resolved by name through ResourcesUtil, so each string here
		// must match a resource name.
		setContentView(ResourcesUtil.getLayoutId(this, "wd_login_bind"));
		et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_account"));
		et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_pwd"));
		et_mail = (EditText) findViewById(ResourcesUtil.getViewID(mContext,
				"et_mail"));
		btn_register = (Button) findViewById(ResourcesUtil.getViewID(mContext,
				"btn_register"));
		wd_back_arrow = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_back_arrow"));
		wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil
				.getViewID(mContext, "wd_iv_account_delete"));
		wd_iv_pwd_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_pwd_delete"));
		wd_iv_mail_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_mail_delete"));
		wd_iv_pwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_pwd_see"));
		setEditTextWithDelete(et_account, wd_iv_account_delete);
		setEditTextWithDelete(et_pwd, wd_iv_pwd_delete);
		setEditTextWithDelete(et_mail, wd_iv_mail_delete);
		
		setListener();
		// The listener is stored on ProxyConfig, not on this screen, so only the screen that set
		// it last gets bind results. Any status other than AKHttpApi.SUCCESS is ignored here and
		// the user stays on this screen.
		ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
			@Override
			public void onFinished(int status, UserData userdata) {
				if (status == AKHttpApi.SUCCESS) {
					Intent intent = new Intent(BindActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					// finish() right after starting LoginActivity means that going back from there
					// does not return here.
					finish();
				}
			}
		});
		if(this.getChangeTexthint()){
			this.setEditTextHint(et_account, 11);
			this.setEditTextHint(et_pwd, 11);
			this.setEditTextHint(et_mail, 11);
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
		
		wd_iv_pwd_see.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPasswordTransformat(et_pwd, wd_iv_pwd_see,"wd_see","wd_nosee");
			}
		});
		
		et_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are trimmed, so leading or trailing spaces never count toward the length
				// limits.
				String banding_username = et_account.getText().toString()
						.trim();
				String pwd = et_pwd.getText().toString().trim();
				String email = et_mail.getText().toString().trim();
				userNameBind(banding_username, pwd, email, 1);
			}
		});

		wd_back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back goes to AutoLoginWelActivity rather than the previous screen, and finish()
				// drops this one.
				Intent intent = new Intent(BindActivity.this, AutoLoginWelActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bind listener set in onCreate holds this screen; it goes with it.
		ProxyConfig.setAccountBind(null);
	}

	/**
	 * Checks run in order and stop at the first failure, showing one tip: empty username, empty
	 * password, username length outside 6–18, password length outside 6–16, then email format. The
	 * email format is checked only when an email was entered. Example: username "player1" (7
	 * chars) with password "abc" (3 chars) fails on password length with wd_pwferror, while an
	 * empty email skips the format check and reaches OfficialBind.
	 */
	private void userNameBind(String username, String pwd, String email, int type) {
		if (TextUtils.isEmpty(username)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout"));
		} else if (TextUtils.isEmpty(pwd)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputpw"));
		} else if (username.length() < 6 || username.length() > 18) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_accferror"));
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_pwferror"));
		} else if (!TextUtils.isEmpty(email) && !VerifyUtil.isEmail(email)) {
			AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_emailformaterro"));
		} else {
			OfficialBind(username, pwd, email, type);
		}

	}

	// 登陆的用户都只能绑定一次
	public void OfficialBind(String bindUserName, String password,
			String email, int type) {

		// User ID, name and login type come from the cache written at the last login; the form
		// supplies only the new binding credentials.
		String UserId = UserDateCacheUtil.getLastLoginUserId(mContext);
		String User = UserDateCacheUtil.getLastLoginUser(mContext);
		String account_type = UserDateCacheUtil.getLoginType(mContext);

		// TreeMap keeps the parameters ordered by key name when they are iterated.
		TreeMap<String, Object> paramObj = new TreeMap<String, Object>();
		paramObj.put("uid", UserId);
		paramObj.put("username", User);

		// With no cached user, the bind is refused with a dialog and no request is sent.
		if (User.equals("") || UserId.equals("")) {
			showBandTips(ResourcesUtil.getStringFormResouse(this, "wd_accountbindfail"));
		} else {
			// 游客登陆
			if (UserDateCacheUtil.isGuestLogin(mContext)) {
				// An account already marked as bound gets a dialog naming the cached user instead
				// of a second request.
				if (UserDateCacheUtil.isBind(mContext)) {
					String tips = ResourcesUtil.getStringFormResouse(this, "wd_bindtips")
							+ UserDateCacheUtil.getLastLoginUser(mContext);
					showBandTips(tips);
				} else {
					paramObj.put("banding_username",
							bindUserName);
					paramObj.put("banding_email", email);
					paramObj.put("banding_password",
							password);
					
					//1表示 是官方的账号
					paramObj.put("binding_type", "1");
					paramObj.put("account_type",account_type);
					AKHttpUtil.BindV2(this, paramObj);
				}
			} else { // 第三方登陆
						// 判断是否绑定过了
				if (UserDateCacheUtil.isThirdLogin(mContext)) {
					if(UserDateCacheUtil.isBind(mContext)){
						String str = ResourcesUtil.getStringFormResouse(this,"wd_facebookbindtips")
								+ UserDateCacheUtil.getLastLoginUser(mContext);
						showBandTips(str);
					}else {
						paramObj.put("banding_username",
								bindUserName);
						paramObj.put("banding_email", email);
						paramObj.put("banding_password",
								password);
						paramObj.put("binding_type", "1");
						paramObj.put("account_type",account_type);
						AKHttpUtil.BindV2(this, paramObj);
					}
				}
			}
		}
	}

	/**
	 * Informational dialog whose single button only dismisses it; nothing else happens on close.
	 */
	public void showBandTips(String strName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ResourcesUtil.getStringFormResouse(this, "wd_tips"));
		builder.setMessage(strName);
		builder.setPositiveButton(ResourcesUtil.getStringFormResouse(this, "wd_sure"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
