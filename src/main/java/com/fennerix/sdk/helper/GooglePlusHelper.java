/*
 * Keeps the Activity and the GoogleApiClient in static fields that every method reads, so
 * initGooglePlus must run before the others do anything. initGooglePlus builds a client that
 * requests an ID token, connects it and starts the sign-in screen. handleSignInResult turns the
 * returned Intent into either a bind request or a third-party login request, and shows a toast on
 * failure.
 */
package com.fennerix.sdk.helper;

import android.app.Activity;
import android.content.Intent;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.TreeMap;

/**
 * Google 登录：打开 Google 的登录界面 (requestCode 10001)，界面在 onActivityResult 里把结果交给
 * handleSignInResult；成功后用 IdToken 做第三方登录 (login_type "6")，绑定模式下绑定到上次登录的账号。
 */
public class GooglePlusHelper {
	/**
	 * The request code for the sign-in screen; the result comes back to the Activity's
	 * onActivityResult with this code.
	 */
	public static final int RC_SIGN_IN = 10001;
	private static GoogleApiClient sGoogleApiClient;
	private static Activity sActivity;

	public static void initGooglePlus(Activity activity) {
		sActivity = activity;
		// Requesting an ID token with the web client id from resources is what makes a successful
		// result carry an IdToken.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getClientId()).build();
		sGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		sGoogleApiClient.connect();
		// The result is delivered to the passed Activity's onActivityResult, not to this class.
		activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(sGoogleApiClient), RC_SIGN_IN);
	}

	/**
	 * Both hooks do nothing until initGooglePlus has created the client.
	 */
	public static void initGooglePlusOnstart() {
		if (sGoogleApiClient != null) {
			sGoogleApiClient.connect();
		}
	}

	public static void initGooglePlusOnstop() {
		if (sGoogleApiClient != null) {
			sGoogleApiClient.disconnect();
		}
	}

	public static void handleSignInResult(Intent data) {
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		// Without an Activity from initGooglePlus there is nothing to show a toast on or send
		// through, so the result is dropped.
		if (sActivity == null) {
			return;
		}
		// A failed sign-in and a cancelled one both land here and show the same toast.
		if (!result.isSuccess()) {
			WDLogUtil.d("google sign-in failed or cancelled");
			ToastUtil.showToast(sActivity, ResourcesUtil.getStringFormResouse(sActivity, "wd_thridloginfail"));
			return;
		}
		TreeMap<String, Object> pMap = new TreeMap<String, Object>();
		pMap.put("client_id", getClientId());
		pMap.put("IdToken", result.getSignInAccount().getIdToken());
		// Bind mode attaches the Google account to the last logged-in account with binding_type
		// "4".
		if (ProxyConfig.isBindMode()) {
			pMap.put("uid", UserDateCacheUtil.getLastLoginUserId(sActivity));
			pMap.put("username", UserDateCacheUtil.getLastLoginUser(sActivity));
			pMap.put("binding_type", "4");
			pMap.put("account_type", UserDateCacheUtil.getLoginTypeStr(sActivity));
			// Registered before BindV2 is sent; it turns bind mode off when the bind finishes,
			// whatever the code.
			ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
				@Override
				public void onFinished(int code, UserData userData) {
					ProxyConfig.setBindMode(false);
				}
			});
			AKHttpUtil.BindV2(sActivity, pMap);
		} else {
			pMap.put("login_type", "6");
			ProgressBarUtil.showProgressBar(sActivity);
			AKHttpUtil.ThirdLogin(sActivity, pMap);
		}
	}

	/**
	 * Reads sActivity, which initGooglePlus sets before it builds the sign-in options.
	 */
	private static String getClientId() {
		return ResourcesUtil.getStringFormResouse(sActivity, "default_web_client_id");
	}
}
