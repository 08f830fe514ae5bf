/*
 * Shows a sign-in screen with account and password fields, a drop-down of stored users and a
 * Google sign-in button. processLogic loads the stored users into mAllUsers. It prefills the
 * fields from the first stored user and hides the drop-down arrow when no users are stored. The
 * arrow builds a PopupWindow backed by LoginAdapter on first use and toggles it on later clicks.
 * The login button checks that both trimmed inputs are non-empty, passes them to AKHttpUtil.login
 * and shows a progress dialog. Google sign-in goes through GooglePlusHelper, which receives the
 * start/stop lifecycle calls and the matching activity results.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.adapter.LoginAdapter;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;

public class AccountLoginActivity extends WDBaseActivity {
	protected EditText mAccountEditText; // 帐号输入框
	protected EditText mPasswordEditText; // 密码输入框
	protected LinearLayout m_ll_userName;// 账号的linearlayout
	protected LinearLayout m_ll_userPwd;// 密码的linearlayout
	/**
	 * Reuses GooglePlusHelper's sign-in request code, so onActivityResult can pick out results
	 * started by initGooglePlus.
	 */
	private static final int REQUEST_CODE_GOOGLE_PLUS = GooglePlusHelper.RC_SIGN_IN;// requestcode
	private LoginAdapter dropDownAdapter;
	private PopupWindow popView;
	/**
	 * Stored users, loaded in processLogic and reloaded on an arrow click while popView is still
	 * null; read by getFirstUserData, getFilterUserData and initPopView.
	 */
	private ArrayList<UserData> mAllUsers;
	private ImageView iv_more, iv_account_delete, iv_password_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOldActivity(FirstLoginActivity.class);
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(ResourcesUtil.getLayoutId(this,
				"wd_activity_account_login"));
	}

	@Override
	protected void findViewById() {
		m_ll_userName = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_ll_account"));
		m_ll_userPwd = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_ll_password"));
		mAccountEditText = (EditText) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_et_account"));
		mPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_et_password"));
		iv_more = (ImageView) findViewById(ResourcesUtil.getViewID(mContext,
				"wd_iv_account_more"));
		iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_account_delete"));
		iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				mContext, "wd_iv_password_delete"));

	}

	@Override
	public void setListener() {

		setEditTextWithDelete(mAccountEditText, iv_account_delete);
		setEditTextWithDelete(mPasswordEditText, iv_password_delete);
		// The account delete icon clears the password too, so a stored password does not stay
		// paired with whatever account is typed next.
		iv_account_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAccountEditText.setText(null);
				mPasswordEditText.setText(null);
			}
		});
		SafeSetListener("wd_radio_register", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						AccountRegisterActivity.class);
				startActivity(intent);
			}
		});
		SafeSetListener("wd_btn_login", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected before any request is sent.
				String userName = mAccountEditText.getText().toString().trim();
				String password = mPasswordEditText.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					AKHttpUtil
							.showTipsforString(ResourcesUtil
									.getStringFormResouse(mContext,
											"wd_inputaccout"));

				} else if (TextUtils.isEmpty(password)) {
					AKHttpUtil.showTipsforString(ResourcesUtil
							.getStringFormResouse(mContext, "wd_inputpw"));
				} else {
					// The dialog is created after the login call and kept in the inherited mDialog
					// field; nothing in this class dismisses it.
					AKHttpUtil.login((Activity) mContext, userName, password,
							false);
					mDialog = ProgressDialog.createDialog(mContext);
					mDialog.setMessage("");
					mDialog.show();
				}

			}
		});
		// The delete icon shows only while the account field has focus and holds text; for
		// example, leaving a field that holds "abc" hides it.
		mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String userName = mAccountEditText.getText().toString().trim();
				if (hasFocus && !userName.equals("")) {
					iv_account_delete.setVisibility(View.VISIBLE);
				} else {
					iv_account_delete.setVisibility(View.GONE);
				}

			}
		});
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null popView means initPopView already ran, so later clicks only toggle
				// the window and the list stays as it was built on the first open.
				if (popView != null) {
					if (!popView.isShowing()) {
						popView.showAsDropDown(m_ll_userName);
					} else {
						popView.dismiss();
					}
				} else {
					// With no stored users nothing is built and the click does nothing, which
					// leaves popView null so the next click checks the store again.
					mAllUsers = AppUtil.getAllUserData(mContext);
					if (mAllUsers != null && mAllUsers.size() > 0) {
						initPopView();
						// A newly created PopupWindow is not showing yet, so this branch shows it.
						if (!popView.isShowing()) {
							popView.showAsDropDown(m_ll_userName);
						} else {
							popView.dismiss();
						}
					}
				}
			}
		});
	}

	@Override
	protected void setBaseListener() {
		super.setBaseListener();
		SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("wd", "点击了google登录按钮");
				GooglePlusHelper.initGooglePlus(AccountLoginActivity.this);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		GooglePlusHelper.initGooglePlusOnstart();
	}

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
		Log.i("wd", "requestCode==" + requestCode + ",resultCode=="
				+ resultCode + ",data==" + data);
		switch (requestCode) {

		// Only the Google sign-in request code is handled; any other code is just logged by the
		// line above.
		case REQUEST_CODE_GOOGLE_PLUS:
			GooglePlusHelper.handleSignInResult(data);
			break;
		}

	}

	@Override
	public void processLogic() {

		// 显示下拉弹出框
		mAllUsers = AppUtil.getAllUserData(mContext);
		// filterUser is a copy of mAllUsers; when it is empty, the drop-down arrow and both delete
		// icons are hidden.
		ArrayList<UserData> filterUser = getFilterUserData();
		if (filterUser == null
				|| ((filterUser != null && filterUser.size() < 1))) {
			iv_more.setVisibility(View.GONE);
			iv_account_delete.setVisibility(View.GONE);
			iv_password_delete.setVisibility(View.GONE);
		}
		// Prefills the fields only when a first stored user exists and has a passport value.
		UserData userData = getFirstUserData();
		if (userData != null && userData.getPassport() != null) {
			setTextByUserData(userData);
		}
		// 注册成功之后直接登录的一些处理
		Intent i = getIntent();
		// Registration extras are applied after the stored-user prefill, so a just-registered
		// account replaces it; both extras must be non-empty, otherwise the prefill stays.
		if (i != null) {
			String userName = i.getStringExtra("account");
			String password = i.getStringExtra("password");
			if (userName != null && !userName.equals("") && password != null
					&& !password.equals("")) {
				mAccountEditText.setText(userName);
				mPasswordEditText.setText(password);
			}
			// This is logged even when no extras came, in which case userName is null.
			WDLogUtil.d("register success : userName = " + userName);
		}

	}

	/**
	 * Returns the first element of mAllUsers, or null when the list is empty; for example, [u1,
	 * u2] gives u1.
	 */
	private UserData getFirstUserData() {
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		UserData firstUser = null;
		for (UserData user : mAllUsers) {
			if (firstUser == null) {
				firstUser = user;
			}
			filterUser.add(user);
		}
		return firstUser;
	}

	/**
	 * Copies the list in the same order; the UserData objects themselves are shared, not copied.
	 */
	private ArrayList<UserData> getFilterUserData() {
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			filterUser.add(user);
		}
		return filterUser;
	}

	/**
	 * The fields are first set directly and then set again only when non-empty, so they end up
	 * holding the stored values either way.
	 */
	private void setTextByUserData(UserData userData) {
		String lastLoginUserName = userData.getPassport();
		String passwordByUsername = userData.getPassword();
		WDLogUtil.d("lastLoginUserName = " + lastLoginUserName);
		mAccountEditText.setText(lastLoginUserName);
		mPasswordEditText.setText(passwordByUsername);
		if (!TextUtils.isEmpty(lastLoginUserName)) {
			mAccountEditText.setText(lastLoginUserName);
			if (!TextUtils.isEmpty(passwordByUsername)) {
				mPasswordEditText.setText(passwordByUsername);
			}
		}
		// The delete icons are hidden after filling, so a prefilled screen starts without them.
		iv_account_delete.setVisibility(View.GONE);
		iv_password_delete.setVisibility(View.GONE);
	}

	private void initPopView() {
		ArrayList<UserData> filterUser = getFilterUserData();
		// popView is still null when the adapter is built, so setPopView below hands the adapter
		// the real window once it exists.
		dropDownAdapter = new LoginAdapter(null, "AccountLoginActivity", this,
				filterUser, mAccountEditText, mPasswordEditText,
				m_ll_userName, m_ll_userPwd, iv_password_delete, null,
				iv_more, popView);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(Color.WHITE);
		listView.setFocusable(false);
		listView.setAdapter(dropDownAdapter);
		// The popup takes the account row's current width; that width is read at click time, after
		// layout.
		popView = new PopupWindow(listView, m_ll_userName.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		popView.setFocusable(true);
		// Outside-touchable together with a background drawable lets the PopupWindow close when
		// the user taps outside it.
		popView.setOutsideTouchable(true);
		int popImg = ResourcesUtil.getDrawableId(this,
				"wd_login_dropdown_item_bg");
		Drawable popDraw = getResources().getDrawable(popImg);
		popView.setBackgroundDrawable(popDraw);
		dropDownAdapter.setPopView(popView);
		dropDownAdapter.notifyDataSetChanged();

	}

	/**
	 * Returns to FirstLoginActivity through the base class's startActivity variant with "back",
	 * then finishes this screen so it does not stay on the back stack.
	 */
	public void gotoFirstLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(AccountLoginActivity.this, FirstLoginActivity.class);
		startActivity(intent, "back");
		AccountLoginActivity.this.finish();
	}
}
