/*
 * Abstract contract for the Facebook side of the SDK. Each feature method takes a request string
 * and a listener from FacebookInterface, and gives its outcome to the listener rather than
 * returning it. The init, lifecycle and activity-result methods let the host activity pass its own
 * events through, and getKeyHash works from a Context alone.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Facebook 接口：FacebookSdkManager 实现。
 */
public abstract class InterFBSdkManager {
	public abstract void login(String strInfo, FacebookInterface.OnFacebookLoginListener listener);

	public abstract void logout(String strInfo, FacebookInterface.OnFacebookLogoutListener listener);

	public abstract void FBcurrentAccessToken(String strInfo, FacebookInterface.OnFacebookAccessTokenListener listener);

	public abstract void getUserInfo(String strInfo, FacebookInterface.OnFacebookUserInfoListener listener);

	public abstract void FBcallHttpLink(String strInfo, FacebookInterface.OnFacebookCallHttpLinkListener listener);

	public abstract void FBpermissions(String strInfo, FacebookInterface.OnFacebookPermissionsListener listener);

	public abstract void FBGameRequest(String strInfo, FacebookInterface.OnFacebookGameRequestListener listener);

	public abstract void FBGameInvite(String strInfo, FacebookInterface.OnFacebookGameInviteListener listener);

	public abstract void FBGameShare(String strInfo, FacebookInterface.OnFacebookGameShareListener listener);

	/**
	 * The only feature method that takes no request string, just the listener.
	 */
	public abstract void FBAccountBusinessId(FacebookInterface.OnFacebookBusinessIdListener listener);

	public abstract void initSdk(Activity activity);

	/**
	 * The one feature method that returns its result directly, as a String, instead of through a
	 * listener.
	 */
	public abstract String AppLinksCallback(Activity activity);

	public abstract void onResume();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void getKeyHash(Context context);
}
