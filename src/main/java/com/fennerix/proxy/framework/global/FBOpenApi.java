/*
 * Forwards Facebook login, logout, business-id, invite and share requests, plus activity lifecycle
 * and result calls, to one InterFBSdkManager taken from FacebookSdkManager. getInstance creates
 * the facade and fetches that manager together, so each forwarding method relies on getInstance
 * having run first.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;

/**
 * Facade that forwards Facebook calls to FacebookSdkManager. Lifecycle calls are safe before
 * initSdk; FacebookSdkManager ignores them until it is initialised.
 */
public class FBOpenApi
{
	private static FBOpenApi sInstance = null;
	/**
	 * Static and set only inside getInstance, so every instance shares this one manager.
	 */
	private static InterFBSdkManager mFBSdkManager = null;

	public static FBOpenApi getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new FBOpenApi();
			mFBSdkManager = FacebookSdkManager.getInstance();
		}
		return sInstance;
	}

	public void initSdk(Activity activity)
	{
		mFBSdkManager.initSdk(activity);
	}

	public void FBlogin(String permissions, FacebookInterface.OnFacebookLoginListener listener)
	{
		mFBSdkManager.login(permissions, listener);
	}

	public void FBlogout(String strInfo, FacebookInterface.OnFacebookLogoutListener listener)
	{
		mFBSdkManager.logout(strInfo, listener);
	}

	public void FBAccountBusinessId(FacebookInterface.OnFacebookBusinessIdListener listener)
	{
		mFBSdkManager.FBAccountBusinessId(listener);
	}

	public void FBGameInvite(String strInfo, FacebookInterface.OnFacebookGameInviteListener listener)
	{
		mFBSdkManager.FBGameInvite(strInfo, listener);
	}

	public void FBGameShare(String strInfo, FacebookInterface.OnFacebookGameShareListener listener)
	{
		mFBSdkManager.FBGameShare(strInfo, listener);
	}

	/**
	 * Each lifecycle method passes straight through and keeps no state of its own, so the manager
	 * sees calls in the order the host activity makes them.
	 */
	public void onStart()
	{
		mFBSdkManager.onStart();
	}

	public void onResume()
	{
		mFBSdkManager.onResume();
	}

	public void onPause()
	{
		mFBSdkManager.onPause();
	}

	public void onStop()
	{
		mFBSdkManager.onStop();
	}

	public void onDestroy()
	{
		mFBSdkManager.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mFBSdkManager.onActivityResult(requestCode, resultCode, data);
	}
}
