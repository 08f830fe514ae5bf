/*
 * Singleton facade that the game calls for SDK init, login, account switching, logout, pay and
 * exit. Login-type entry points store the caller's callback in DKMConfigManager and hand off to
 * AutoLoginLogic. initSDK registers register, third-party-login and password-change listeners on
 * ProxyConfig, and on success these report the user's uid, account, token, review flag and fb_info
 * to that stored callback. Session state lives in ProxyConfig's user data, which logout and
 * exitGame clear. This class also keeps its own user data, which setUserData writes to a file.
 */
package com.fennerix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.SharedPreferencesHelper;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.framework.util.sdkStatistics;
import com.fennerix.sdk.activity.AutoLoginLogic;
import com.fennerix.sdk.activity.BaseActivity;
import com.fennerix.sdk.exception.DkmException;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DKMPlatform {

	private static final String TAG = "DKMPlatform";
	public static final int ENVIROMENT_DEVELOPMENT = 0; 	// 开发环境
	public static final int ENVIROMENT_TEST = 1; 	    	// 测试环境
	public static final int ENVIROMENT_RELEASE = 2; 		// 发布环境
	private static DKMPlatform sPlatform = null;

	private UserData mUserData;
	private UserData mMobileUserData;
	/**
	 * This zero-length array is used only as the monitor for lazy creation in getInstance.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Double-checked lazy creation. The outer check skips locking once the instance exists, and
	 * the inner check stops two threads that both saw null from each building an instance.
	 */
	public static DKMPlatform getInstance() {
		if (sPlatform == null) {
			synchronized (lock) {
				if (sPlatform == null) {
					sPlatform = new DKMPlatform();
				}
			}
		}
		return sPlatform;
	}

	/**
	 * Shared success path for the listeners set in initSDK. It calls
	 * BaseActivity.closeAllActivity, then, only if a callback is stored, sends a SUCCESS
	 * DkmLoginResult carrying msg and a JSON object. A JSONException from put is printed, and the
	 * object is still passed on with whatever keys were added before the failure.
	 */
	private void onCallBallWithMessage(final Activity context, UserData userdata, String msg) {
		BaseActivity.closeAllActivity(context);
		DkmCallBack<DkmLoginResult> callBack = DKMConfigManager.getCallBack();
		if (callBack != null) {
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
			callBack.onCallback(new DkmLoginResult(DKMResultCode.SUCCESS, msg,
					js));
		}
	}

	/*
	 * 初始化sdk
	 */
	public void initSDK(final Activity context, String gameId,
			String SecrectKey, String partnerId, String tdAppId,
			String AdCode, String gamepkg, boolean isDebug) throws DkmException {
		/**
		 * return true 就是可以弹出用户中心 返回false 就是不弹出
		 */
		UserDateCacheUtil.setUserCenterCanWord(context, true);
		sdkStatistics.initWithKeyAndChannelId(context, "");
		WDLogUtil.d("gameId = " + gameId);
		WDLogUtil.d("partnerId = " + partnerId);
		// Each listener below reacts only to DKMResultCode.SUCCESS. Any other code is ignored, and
		// the stored callback is not called.
		ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {

			@Override
			public void onFinished(int code, UserData userdata) {
				if (code == DKMResultCode.SUCCESS) {
					onCallBallWithMessage(context, userdata,
							ResourcesUtil.getStringFormResouse(context,
									"wd_regsuccess"));
				}
			}

		});
		ProxyConfig.setThirdLoginListener(new AkListener.onThirdLoginListener() {
			@Override
			public void onFinished(int code, UserData userdata) {
				if (code == DKMResultCode.SUCCESS) {
					onCallBallWithMessage(context, userdata,
							ResourcesUtil.getStringFormResouse(context,
									"wd_loginsuccess"));
				}
			}
		});

		ProxyConfig.setChangePassword(new AkListener.onChangePasswordListener() {

			@Override
			public void onFinished(int code, UserData userdata) {
				if (code == DKMResultCode.SUCCESS) {
					onCallBallWithMessage(context, userdata,
							ResourcesUtil.getStringFormResouse(context,
									"wd_passwordchangesuccess"));

				}
			}
		});

	}

	/*
	 * 
	 * 登陆接⼝
	 */
	public void login(Context context, DkmCallBack<DkmLoginResult> callBack) {
		// The callback is stored before handing off, so that onCallBallWithMessage, reached from
		// the initSDK listeners, reports to this caller.
		DKMConfigManager.setCallBack(callBack);
		AutoLoginLogic.CheckAndLogin(context, callBack);
	}

	/**
	 * FB登录
	 * 
	 * @param context
	 * @param callBack
	 */
	public void FBGameLogin(Context context, DkmCallBack<DkmLoginResult> callBack) {
		DKMConfigManager.setCallBack(callBack);
		AutoLoginLogic.FBGameLogin(context, callBack);
	}

	/**
	 * 绑定FB
	 * 
	 * @param context
	 * @param callBack
	 */
	public void FBGameBind(Context context,DkmCallBack<DkmLoginResult> callBack) {
		DKMConfigManager.setCallBack(callBack);
		AutoLoginLogic.FBGameBind(context,callBack);
	}

	/**
	 * 注销接口
	 */
	public void logout(Context context, DkmCallBack<DkmBaseResult> logoutCallBack) {
		// Before init succeeds, only the auto-login preference is set to NO and FAILURE is
		// reported. The ProxyConfig user and the cached auto-login flag stay as they are.
		if (!DKMConfigManager.isSDKInit()) {// 未初始化SDK
			SharedPreferencesHelper.getInstance().setCommonPreferences(context,
					Context.MODE_PRIVATE, "data", "autoLogin", "NO");
			if (logoutCallBack != null) {
				logoutCallBack.onCallback(new DkmBaseResult(
						DKMResultCode.FAILURE, "未初始化"));
			}
			return;
		}
		// After init, this hides the side bar and drops the ProxyConfig user. It then disables
		// auto-login both in UserDateCacheUtil and in the "data" preferences, and reports SUCCESS.
		// A null callback only skips the report.
		hideSideBar(context);
		ProxyConfig.getInstance().setUserData(null);
		UserDateCacheUtil.setCanAutoLogin(context, false);
		SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data", "autoLogin", "NO");
		if (logoutCallBack != null) {
			logoutCallBack.onCallback(new DkmBaseResult(DKMResultCode.SUCCESS,
					"注销成功"));
		}

	}

	/**
	 * 切换账号
	 * 
	 * @param context
	 */
	public void switchAccount(Context context,
			DkmCallBack<DkmLoginResult> callBack) {
		DKMConfigManager.setCallBack(callBack);
		AutoLoginLogic.SwitchAccount(context, callBack);
	}

	/*
	 * pay支付接⼝
	 */
	public void pay(final Activity context, final String uid,
			final String roleId, final String roleName, final String serverId,
			final String serverName, final String ext, final String payWay,
			final String productId, final String OrderId, final String partner,
			final String money, final DkmCallBack<DkmBaseResult> callback) {

		// Pay checks only whether ProxyConfig holds a logged-in user. Without one it shows a
		// toast, and the callback is neither stored nor called. With one it stores the callback
		// and returns.
		UserData userInfo = ProxyConfig.getInstance().getUserData();
		if (userInfo == null) {
			String msg = "用户未登录";
			ToastUtil.showToast(context, msg);
		} else {
			DKMConfigManager.setCallBack(callback);
		}
	}

	/**
	 * 退出游戏完整接⼊版本
	 */
	public void exitGame(Context context) {
		// 用户中心注销
		ProxyConfig.getInstance().setUserData(null);
		// The ProxyConfig user is cleared before statistics shut down, but this instance's own
		// mUserData is left unchanged.
		sdkStatistics.exitSdk();
	}

	/**
	 * 创建快捷方式
	 */
	public void createShortcut(Context context) {
		// Builds the launcher install-shortcut broadcast. It is named with the app label, launches
		// the package's launch intent and uses the app's icon. The extra "duplicate" set to false
		// asks the launcher not to add a second copy.
		ApplicationInfo appInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		String appName = (String) packageManager.getApplicationLabel(appInfo);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		shortcut.putExtra("duplicate", false);
		Intent shortcutIntent = packageManager.getLaunchIntentForPackage(context
				.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				context, appInfo.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcut);
	}

	/**
	 * 推出是不是可以弹出用户中心接口
	 */
	public boolean isSideBarCanWork(Context contex) {
		// Reads the flag that initSDK sets to true.
		return UserDateCacheUtil.getUserCenterCanWord(contex);
	}

	/**
	 * 显示贴边
	 */
	public void showSideBar(Context contex) {
	}

	/**
	 * 隐藏贴边
	 */
	public void hideSideBar(Context contex) {
	}

	/**
	 * 隐藏并移除贴边
	 * 
	 */
	public void destorySideBarServer(Context contex) {

	}

	/**
	 * 应对方法
	 * 
	 * @param contex
	 */
	public void onResume(Activity contex) {

	}

	/**
	 * 应对方法
	 */
	public void onStop() {
	}

	public UserData getUserData() {
		return this.mUserData;
	}

	public UserData getMobileUserData() {
		return this.mMobileUserData;
	}

	/**
	 * Stores the user in this instance and persists it through AppUtil.saveDatatoFile. This is
	 * separate from the ProxyConfig user that logout and exitGame clear.
	 */
	public void setUserData(UserData mUserData) {
		this.mUserData = mUserData;
		AppUtil.saveDatatoFile(mUserData);
	}

}
