/*
 * Shows the SDK login screen. It fills the account and password fields from the first locally
 * saved user, offers a dropdown of saved users, and sends the typed credentials to
 * AKHttpUtil.login while a progress dialog is shown. The outcome arrives through the login
 * listener registered with ProxyConfig. That listener dismisses the dialog, then either reports
 * success to the DKMConfigManager callback as a JSON payload or offers password recovery after an
 * account or password error. Other buttons hand off to Facebook login, guest login, registration
 * or password change, and a successful registration returns its credentials through
 * onActivityResult.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.adapter.LoginAdapter;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static final int CHANGEPASSWORD_REQUEST_CODE = 34;

	private EditText mAccountEditText;
	private EditText mPasswordEditText;
	private Button mLoginButton;
	private Button mFbLoginBtn;
	// 游客注册,快速注册
	private TextView mRegisterButton, mGuestRegisterBtn;
	/**
	 * Holds this activity so the anonymous listeners and dialogs can use it as their Context.
	 */
	private Activity context;
	/**
	 * Progress dialog shown while a login request is in flight; the login listener dismisses it
	 * and resets it to null, so a non-null value means a dialog is still on screen.
	 */
	private ProgressDialog mDialog = null;
	private LinearLayout m_ll_userName;
	private LinearLayout m_ll_userPwd;
	/**
	 * Saved users loaded from AppUtil.getAllUserData; reloaded in processLogic and again on the
	 * first dropdown tap that finds no popup yet.
	 */
	private ArrayList<UserData> mAllUsers;
	private ImageView iv_account_delete, iv_password_delete, iv_more;
	/**
	 * Dropdown of saved accounts; stays null until the more icon is tapped while at least one user
	 * is saved, and is then reused and toggled on later taps.
	 */
	private PopupWindow popView;
	private LoginAdapter dropDownAdapter;

	private ImageView wd_change_password;
	/**
	 * Request code used for both registration and password change; onActivityResult only reads
	 * credentials back for this code.
	 */
	public static final int REGISTER_REQUEST_CODE = 51;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "wd_login"));
		context = this;
		initView();
	}

	/**
	 * Binds every view by resource name through ResourcesUtil, wires the clear icons and
	 * listeners, prefills from saved users, and registers the login result listener last.
	 */
	private void initView() {
		m_ll_userName = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				context, "wd_login_ll_username"));
		m_ll_userPwd = (LinearLayout) findViewById(ResourcesUtil.getViewID(
				context, "wd_login_ll_password"));

		mAccountEditText = (EditText) findViewById(ResourcesUtil.getViewID(
				context, "et_username"));
		mPasswordEditText = (EditText) findViewById(ResourcesUtil.getViewID(
				context, "et_pwd"));
		mFbLoginBtn = (Button) findViewById(ResourcesUtil.getViewID(context,
				"btn_fblogin"));
		mLoginButton = (Button) findViewById(ResourcesUtil.getViewID(context,
				"btn_login"));

		mRegisterButton = (TextView) findViewById(ResourcesUtil.getViewID(
				context, "btn_register"));
		mGuestRegisterBtn = (TextView) findViewById(ResourcesUtil.getViewID(
				context, "btn_guestregister"));
		iv_more = (ImageView) findViewById(ResourcesUtil.getViewID(context,
				"wd_login_iv_more"));
		iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				context, "wd_iv_account_delete"));
		iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(
				context, "wd_iv_password_delete"));
		wd_change_password = (ImageView) findViewById(ResourcesUtil.getViewID(
				context, "wd_change_password"));
		setEditTextWithDelete(mAccountEditText, iv_account_delete);
		setEditTextWithDelete(mPasswordEditText, iv_password_delete);

		setListener();
		processLogic();

		// Registered after the views are bound because the callback reads mDialog and
		// mAccountEditText.
		ProxyConfig.setLoginListener(new AkListener.onLoginListener() {

			@Override
			public void onFinished(int code, UserData userdata) {

				DkmCallBack<DkmLoginResult> callBack = DKMConfigManager
						.getCallBack();
				// The dialog is dismissed for every result code, so a failure other than the
				// account or password error just clears the spinner with no message here.
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
				// On success the payload carries uid, account (passport), token (session id),
				// review and fb_info; a JSONException only prints its trace, so the callback still
				// fires with whatever keys were added before it.
				if (code == AKHttpApi.SUCCESS) { // 成功执行关闭界面操作
					LoginActivity.closeAllActivity(context);
					// 执行成功返回
					JSONObject js = new JSONObject();
					try {
						js.put("uid", userdata.getUid());
						js.put("account", userdata.getPassport());
						js.put("token", userdata.getSessionid());
						js.put("review", userdata.getReview());
						js.put("fb_info", userdata.getFb_private());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Result code 1 with the localized success text marks a successful login for
					// the SDK caller.
					callBack.onCallback(new DkmLoginResult(1,
							ResourcesUtil.getStringFormResouse(
									WDSdk.getInstance().getActivity(),
									"wd_loginsuccess"), js));
				} else if (code == AKHttpApi.ACCOUNTORPWERROR) {
					// After an account or password error the user can jump to password recovery or
					// dismiss the dialog and keep trying.
					AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器
					builder.setTitle(ResourcesUtil.getStringFormResouse(
							WDSdk.getInstance().getActivity(), "wd_tips")); // 设置标题
					builder.setMessage(ResourcesUtil.getStringFormResouse(
							WDSdk.getInstance().getActivity(), "wd_inputpwerr")); // 设置内容
					builder.setPositiveButton(
							ResourcesUtil.getStringFormResouse(WDSdk
									.getInstance().getActivity(),
									"wd_recoveredpw"),
							new DialogInterface.OnClickListener() { // 设置确定按钮
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 跳转忘记密码
											Intent intent = new Intent(context,
													ForgetPasswrodActivity.class);
											// Passes the trimmed account text so the recovery
											// screen can start with the same name, then this login
											// screen finishes.
											String userName = mAccountEditText
													.getText().toString()
													.trim();
											intent.putExtra("userName", userName);
											context.startActivity(intent);
											finish();
										}
									});
					builder.setNegativeButton(
							ResourcesUtil.getStringFormResouse(WDSdk
									.getInstance().getActivity(), "wd_continue"),
							new DialogInterface.OnClickListener() { // 设置取消按钮

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss(); // 关闭alertDialog
								}
							});

					AlertDialog alertDialog = builder.create(); // 创建对话框
					alertDialog.show(); // 显示对话框
				}
			}
		});
	}

	/**
	 * Builds the dropdown lazily from a copy of the saved users; it runs on a tap, after layout,
	 * so m_ll_userName.getWidth() gives the popup the row's measured width.
	 */
	private void initPopView() {
		ArrayList<UserData> filterUser = getFilterUserData();
		// popView is still null here when called from the more icon, so the adapter receives the
		// window afterwards through setPopView.
		dropDownAdapter = new LoginAdapter(null, "LoginActivity", this,
				filterUser, mAccountEditText, mPasswordEditText, m_ll_userName,
				m_ll_userPwd, iv_password_delete, null, iv_more, popView);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(android.graphics.Color.WHITE);
		listView.setFocusable(false);
		listView.setAdapter(dropDownAdapter);
		popView = new PopupWindow(listView, m_ll_userName.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
		// it.
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);

		int popImg = ResourcesUtil.getDrawableId(this,
				"wd_login_dropdown_item_bg");
		Drawable popDraw = getResources().getDrawable(popImg);
		popView.setBackgroundDrawable(popDraw);
		dropDownAdapter.setPopView(popView);
		dropDownAdapter.notifyDataSetChanged();
	}

	public void setListener() {

		// The first tap loads users and builds the popup only if at least one is saved; with none,
		// nothing appears. Later taps only toggle the existing popup.
		iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下拉更多
				if (popView != null) {
					if (!popView.isShowing()) {
						popView.showAsDropDown(m_ll_userName);
					} else {
						popView.dismiss();
					}
				} else {
					mAllUsers = AppUtil.getAllUserData(context);
					if (mAllUsers != null && mAllUsers.size() > 0) {
						initPopView();
						if (!popView.isShowing()) {
							popView.showAsDropDown(m_ll_userName);
						} else
							popView.dismiss();
					}
				}
			}

		});

		// Checks the trimmed fields in order and shows one tip for the first empty field. Only
		// when both are filled does it start the request and show the progress dialog, which stays
		// up until the login listener runs.
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// login
				String userName = mAccountEditText.getText().toString().trim();
				String password = mPasswordEditText.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					AKHttpUtil.showTipsforString(ResourcesUtil
							.getStringFormResouse(context, "wd_inputaccout"));
				} else if (TextUtils.isEmpty(password)) {
					AKHttpUtil.showTipsforString(ResourcesUtil
							.getStringFormResouse(context, "wd_inputpw"));

				} else {
					AKHttpUtil.login(context, userName, password, false);

					mDialog = ProgressDialog.createDialog(context);
					mDialog.setMessage(ResourcesUtil.getStringFormResouse(
							context, "wd_userlogin"));
					mDialog.show();

				}
			}
		});

		// The clear icon shows only while the account field has focus and holds non-blank text;
		// for example "  " trims to empty and keeps it hidden.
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
		mFbLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoLoginLogic.facebookLogin(LoginActivity.this);
			}
		});

		// Registration opens for a result and this screen finishes at once.
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Register
				Intent intent = new Intent(context, RegistertActivity.class);
				startActivityForResult(intent, REGISTER_REQUEST_CODE);
				finish();
			}
		});

		mGuestRegisterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guest login is handed to AKHttpUtil with this activity, and the screen closes
				// without waiting for a result.
				AKHttpUtil.GuestLogin(LoginActivity.this);
				finish();
			}
		});
		// Password change reuses REGISTER_REQUEST_CODE, so a RESULT_OK reply carrying registerName
		// and password fills the fields the same way as registration.
		wd_change_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ChangePasswordActivity.class);
				startActivityForResult(intent, REGISTER_REQUEST_CODE);
				finish();
			}
		});
	}

	/**
	 * Returns a new list holding the same UserData objects as mAllUsers in the same order; adding
	 * to or removing from it leaves mAllUsers unchanged.
	 */
	private ArrayList<UserData> getFilterUserData() {
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			filterUser.add(user);
		}
		return filterUser;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * True only for exactly eleven digits beginning with 1, e.g. "13800000000"; "1380000000" (ten
	 * digits) or a null or empty value gives false.
	 */
	@Override
	protected boolean isMobileNumCorrect(String mobileNum) {
		boolean result = false;
		if (!TextUtils.isEmpty(mobileNum)) {
			Pattern pattern = Pattern.compile("^[1][\\d]{10}$");
			Matcher matcher = pattern.matcher(mobileNum);
			result = matcher.find();
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Back is reported as not handled and is not passed to the superclass; every other key goes to
	 * the superclass as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			res = false;
		} else
			res = super.onKeyDown(keyCode, event);
		return res;
	}

	/**
	 * Only REGISTER_REQUEST_CODE with RESULT_OK and non-null data fills the fields from the
	 * registerName and password extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REGISTER_REQUEST_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				String userName = data.getStringExtra("registerName");
				String password = data.getStringExtra("password");
				mAccountEditText.setText(userName);
				mPasswordEditText.setText(password);
				WDLogUtil.d("register success : userName = " + userName);
			}
		}
	}

	/**
	 * Reloads saved users. With none, the more, account-clear and password-clear icons are hidden.
	 * Otherwise the first saved user with a non-null passport fills both fields.
	 */
	public void processLogic() {
		// 获得所有登录用户
		mAllUsers = AppUtil.getAllUserData(context);
		ArrayList<UserData> filterUser = getFilterUserData();
		if (filterUser == null || (filterUser != null && filterUser.size() < 1)) {
			iv_more.setVisibility(View.GONE);
			iv_account_delete.setVisibility(View.GONE);
			iv_password_delete.setVisibility(View.GONE);
		}
		UserData userData = getFirstUserData();
		if (userData != null && userData.getPassport() != null) {
			setTextByUserData(userData);

		}
	}

	/**
	 * @param userData
	 *            更新页面
	 */
	private void setTextByUserData(UserData userData) {
		// Puts the passport in the account field and the stored password in the password field,
		// then hides both clear icons.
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
		iv_account_delete.setVisibility(View.GONE);
		iv_password_delete.setVisibility(View.GONE);
	}

	/**
	 * Returns the first saved user, or null when mAllUsers is empty.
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
}
