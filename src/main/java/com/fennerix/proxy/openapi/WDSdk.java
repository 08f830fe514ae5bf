/*
 * A single shared object that the game calls for setup, account, role, payment and lifecycle
 * events, and that forwards them to AkUser, AKStatistics, GooglePlayExpansionDownload and DKMSDK.
 * The expected order is attachBaseContext and applicationOnCreate from the Application, then init
 * from the game Activity. init stores the Activity that pay and both report methods later read.
 * Failures and back presses reach the game through the WDResultCallback, so setResultCallback must
 * be called before them. Role parameters are kept here so they can be read back through the
 * matching getters.
 */
package com.fennerix.proxy.openapi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.IShowLogoCallBack;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.check.CheckActivity;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.global.GooglePlayExpansionDownload;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.permission.PermissionUtils;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.plugin.AkUser;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.SharedPreferencesHelper;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.utils.x;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * SDK 入口：游戏调用的接口，并把初始化、账号、角色和生命周期交给账号插件 (AkUser) 与统计插件 (AKStatistics)。
 */
public class WDSdk {
	/**
	 * A SharedPreferences file that holds the set of login dates and the first-pay flag.
	 */
	private static final String REPORT_PREFS = "WDSdkReport";
	private static WDSdk instance;

	private Activity mActivity;
	private WDResultCallback mResultCallback;
	private WDRoleParam mCreateRoleInfo;
	private WDRoleParam mEnterRoleInfo;
	private WDRoleParam mLevelUpRoleInfo;
	private boolean isCpExitGame = false;
	private Handler mHandler;

	private WDSdk() {
	}

	/**
	 * Synchronized so that two threads asking at once still get the same instance.
	 */
	public static synchronized WDSdk getInstance() {
		if (instance == null) {
			instance = new WDSdk();
		}
		return instance;
	}

	/**
	 * Loads ProxyConfig before AkUser is initialised and given the base context.
	 */
	public void attachBaseContext(Context base) {
		ProxyConfig.load(base);
		AkUser.getInstance().init();
		AkUser.getInstance().attachBaseContext(base);
	}

	public void applicationOnCreate(Context context, Application application) {
		// Ext.init keeps only the first Application it gets, so the second call in init(Activity)
		// changes nothing.
		x.Ext.init(application);
		AkUser.getInstance().applicationOnCreate(context);
	}

	/**
	 * 保存游戏 Activity，创建插件；缺少权限时先打开 CheckActivity，权限齐全后继续初始化。
	 */
	public void init(Activity activity) {
		mActivity = activity;
		ResourcesUtil.setMainActivity(activity);
		x.Ext.init(activity.getApplication());
		ProxyConfig.load(activity);
		AkUser.getInstance().init();
		AKStatistics.getInstance().init(activity);
		// Initialisation continues here only when both permissions are already granted; otherwise
		// CheckActivity is started and this method goes no further.
		if (PermissionUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE)) {
			ContinueInit(activity);
		} else {
			activity.startActivity(new Intent(activity, CheckActivity.class));
		}
	}

	/**
	 * 权限齐全后的初始化：统计插件，激活请求；激活成功后初始化账号插件。
	 */
	public static void ContinueInit(final Activity activity) {
		// Static, so it needs only an Activity; it reaches the shared instance through
		// getInstance() to report failure.
		AKStatistics.getInstance().initStatisticsSDK(activity);
		// Registered before AKHttpUtil.init so the listener is already in place when that request
		// is made.
		ProxyConfig.setActiveListener(new AkListener.onActiveListener() {
			@Override
			public void onFinished(int code, JSONObject data) {
				if (code == AKHttpApi.SUCCESS) {
					// On success, writes "0" under DkmProxySdkInstall in DkmProxySdkData, marks
					// DKMConfigManager as initialised, then initialises the channel SDK.
					SharedPreferencesHelper.getInstance().setCommonPreferences(activity, Context.MODE_PRIVATE,
							"DkmProxySdkData", "DkmProxySdkInstall", "0");
					DKMConfigManager.setSDKInitSuccess(true);
					AkUser.getInstance().initChannelSDK();
				} else {
					JSONObject msg = new JSONObject();
					try {
						msg.put("msg", "init fail: " + code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any other code is reported to the game as result 2 with {"msg":"init fail:
					// <code>"}; a result callback must already be set.
					getInstance().getResultCallback().onResult(2, msg);
				}
			}
		});
		// These callbacks only write to the log.
		AKHttpUtil.init(new AKHttpUtil.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject jsObj) {
				WDLogUtil.d("SDKInit: " + jsObj);
			}

			@Override
			public void onFaile(String msg) {
				WDLogUtil.e("SDKInit: " + msg);
			}
		});
		GooglePlayExpansionDownload.getInstance().init();
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setResultCallback(WDResultCallback callback) {
		mResultCallback = callback;
	}

	public WDResultCallback getResultCallback() {
		return mResultCallback;
	}

	public UserData getUserData() {
		return ProxyConfig.getInstance().getUserData();
	}

	public void runOnMainThread(Runnable runnable) {
		// Created on first use and shared with showLogo; either method may create it.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(runnable);
	}

	public String getChannelId() {
		return ProxyConfig.getAdChannel();
	}

	public void login() {
		AkUser.getInstance().login();
	}

	public void logout() {
		AkUser.getInstance().logout();
	}

	public void switchAccount() {
		AkUser.getInstance().switchAccount();
	}

	/**
	 * Each role call stores its parameters before notifying AkUser, so the matching getter already
	 * returns the new values during that call.
	 */
	public void createRole(WDRoleParam param) {
		mCreateRoleInfo = param;
		AkUser.getInstance().createRole();
		AKStatistics.getInstance().setEvent("createRole");
	}

	public void enterGame(WDRoleParam param) {
		mEnterRoleInfo = param;
		AkUser.getInstance().enterGame();
		AKStatistics.getInstance().setEvent("enterGame");
	}

	public void roleUpLevel(WDRoleParam param) {
		mLevelUpRoleInfo = param;
		AkUser.getInstance().roleUpLevel();
		AKStatistics.getInstance().setEvent("roleUpLevel");
	}

	public WDRoleParam getOnCreateRoleInfo() {
		return mCreateRoleInfo;
	}

	public WDRoleParam getOnEnterRoleInfo() {
		return mEnterRoleInfo;
	}

	public WDRoleParam getOnLevelUpRoleInfo() {
		return mLevelUpRoleInfo;
	}

	public void pay(WDPayParam param) {
		// Uses the Activity stored by init, which is null before init runs.
		DKMSDK.getInstance().pay(getActivity(), param);
	}

	/**
	 * 登录成功上报；返回登录过的不同天数（同一天再调用不增加）。第 2、3、7 天上报对应事件。
	 */
	public int reportLoginSuc() {
		// mActivity is read here, so init must have run first.
		SharedPreferences sp = mActivity.getSharedPreferences(REPORT_PREFS, Context.MODE_PRIVATE);
		// Copied into a new set because the set returned by getStringSet must not be modified.
		Set<String> days = new HashSet<String>(sp.getStringSet("loginDays", new HashSet<String>()));
		// Days are counted by the device's local date as yyyyMMdd, so several logins on one date
		// count once.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		// add returns false for a date already stored, so a second call on the same day writes and
		// reports nothing.
		if (days.add(today)) {
			sp.edit().putStringSet("loginDays", days).commit();
			// Events fire only when the count reaches exactly 2, 3 or 7; e.g. logins on three
			// different dates give counts 1, 2, 3 and report day 2, then day 3, while counts 4 to
			// 6 and 8 onward report nothing.
			if (days.size() == 2) {
				AKStatistics.getInstance().setEvent(AKStatistics.LOGIN_DAY_2th);
			} else if (days.size() == 3) {
				AKStatistics.getInstance().setEvent(AKStatistics.LOGIN_DAY_3th);
			} else if (days.size() == 7) {
				AKStatistics.getInstance().setEvent(AKStatistics.LOGIN_DAY_7th);
			}
		}
		// The login business event is sent on every call while user data exists, including repeat
		// calls on the same day.
		if (getUserData() != null) {
			AKStatistics.getInstance().setLoginSuccessBusiness(getUserData().getUid());
		}
		return days.size();
	}

	/**
	 * 支付成功上报：首次付费事件只报一次。
	 */
	public void reportPaySuc() {
		SharedPreferences sp = mActivity.getSharedPreferences(REPORT_PREFS, Context.MODE_PRIVATE);
		// The flag is committed before the events are sent, so later calls never send them again,
		// even after a restart.
		if (!sp.getBoolean("firstPay", false)) {
			sp.edit().putBoolean("firstPay", true).commit();
			AKStatistics.getInstance().setEvent(AKStatistics.PAY_1th);
			AKStatistics.getInstance().setEvent(AKStatistics.PAY_1th_old);
		}
	}

	/**
	 * 在 Activity 上显示应用图标 durationMs 毫秒，然后在主线程回调。
	 */
	public void showLogo(Activity activity, int durationMs, final IShowLogoCallBack callBack) {
		// A full-screen dialog that cannot be cancelled, showing the app icon centred on white.
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		ImageView logo = new ImageView(activity);
		logo.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
		logo.setScaleType(ImageView.ScaleType.CENTER);
		logo.setBackgroundColor(Color.WHITE);
		dialog.setContentView(logo);
		dialog.setCancelable(false);
		dialog.show();
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		// After durationMs the dialog is dismissed and the callback gets ("success", 0), the only
		// outcome this method reports.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				callBack.onFinished("success", 0);
			}
		}, durationMs);
	}

	public void setIsCpExitGame(boolean cpExitGame) {
		isCpExitGame = cpExitGame;
	}

	/**
	 * 由游戏自己退出时通知游戏 (12)；否则交给账号插件的退出对话框。
	 */
	public boolean onBackPressed() {
		// When the game handles exit itself, each back press is reported as result 12 with an
		// empty JSON object and consumed.
		if (isCpExitGame) {
			getResultCallback().onResult(12, new JSONObject());
			return true;
		}
		// Otherwise AkUser's answer decides whether the press is consumed.
		return AkUser.getInstance().onBackPressed();
	}

	public void FBGameShare(String type, String url, String imageUrl,
			FacebookInterface.OnFacebookGameShareListener listener) {
		AkUser.getInstance().FBGameShare(type, url, imageUrl, listener);
	}

	public void FBGameInvite(String applinkUrl, String previewImageUrl,
			FacebookInterface.OnFacebookGameInviteListener listener) {
		AkUser.getInstance().FBGameInvite(applinkUrl, previewImageUrl, listener);
	}

	/**
	 * Lifecycle calls fan out in a fixed order: AkUser first, then AKStatistics, then the
	 * expansion downloader, for those that take part in each event.
	 */
	public void onCreate(Bundle savedInstanceState) {
		AkUser.getInstance().onCreate(savedInstanceState);
		AKStatistics.getInstance().onCreate(savedInstanceState);
	}

	public void onStart() {
		AkUser.getInstance().onStart();
		AKStatistics.getInstance().onStart();
		GooglePlayExpansionDownload.getInstance().onStart();
	}

	public void onResume() {
		AkUser.getInstance().onResume();
		AKStatistics.getInstance().onResume();
		GooglePlayExpansionDownload.getInstance().onResume();
	}

	public void onPause() {
		AkUser.getInstance().onPause();
		AKStatistics.getInstance().onPause();
		GooglePlayExpansionDownload.getInstance().onPause();
	}

	public void onStop() {
		AkUser.getInstance().onStop();
		AKStatistics.getInstance().onStop();
		GooglePlayExpansionDownload.getInstance().onStop();
	}

	public void onRestart() {
		AkUser.getInstance().onRestart();
		AKStatistics.getInstance().onRestart();
		GooglePlayExpansionDownload.getInstance().onRestart();
	}

	public void onDestroy() {
		AkUser.getInstance().onDestroy();
		AKStatistics.getInstance().onDestroy();
		GooglePlayExpansionDownload.getInstance().onDestroy();
	}

	/**
	 * AKStatistics is not told about saved state or new intents.
	 */
	public void onSaveInstanceState(Bundle outState) {
		AkUser.getInstance().onSaveInstanceState(outState);
		GooglePlayExpansionDownload.getInstance().onSaveInstanceState(outState);
	}

	public void onNewIntent(Intent intent) {
		AkUser.getInstance().onNewIntent(intent);
		GooglePlayExpansionDownload.getInstance().onNewIntent(intent);
	}

	/**
	 * Only AkUser receives activity results and configuration changes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AkUser.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		AkUser.getInstance().onConfigurationChanged(newConfig);
	}
}
