/*
 * Routes account actions and Activity/Application lifecycle calls to one login plugin. init builds
 * that plugin once from ProxyConfig.getPluginLogin() via AkFactory.newPlugin, and later calls keep
 * the first plugin. Account and Facebook actions are posted to the main thread through
 * WDSdk.runOnMainThread, while lifecycle, float and Application methods call the plugin on the
 * caller's thread. Most methods log an error instead of failing when no plugin exists, which
 * happens when init has not run or the factory returned null.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.factory.AkFactory;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

public class AkUser {
	/**
	 * Null until init gets a plugin from the factory; no method sets it back to null, so the first
	 * plugin stays for the object's lifetime.
	 */
	private IUserPlugin userPlugin = null;
	
	private static  AkUser instance = null;
	/**
	 * These empty arrays serve only as monitors. lock guards creation of the instance and
	 * lockPlugin guards creation of the plugin, so the two never block each other.
	 */
	private static byte[] lock=new byte[0];
	private static byte[] lockPlugin=new byte[0];

	private AkUser(){
		
		
	}

	/**
	 * The inner check under the lock stops a thread that waited on the lock from building a second
	 * instance.
	 */
	public static AkUser getInstance(){
		if (instance==null){
			synchronized (lock) {
				if (instance==null){
					instance= new AkUser();
				}
			}
		}
		return instance;
	}

	/**
	 * Application-level calls go straight to the plugin, so init must run before the Application
	 * reaches here or they are only logged.
	 */
	public void attachBaseContext(Context context){
		if (userPlugin!=null){
			userPlugin.attachBaseContext(context);
		}else {
			WDLogUtil.e("attachBaseContext no instance for userPlugin");
		}
	}

	public void applicationOnCreate(Context context){
		if (userPlugin!=null){
			userPlugin.applicationOnCreate(context);
		}else {
			WDLogUtil.e("applicationOnCreate no instance for userPlugin");
		}
	}
	
	/**
	 * 主账号SDK初始化
	 */
	public void init() {
		if (userPlugin==null){
			synchronized (lockPlugin) {
				if (userPlugin==null){
					// If the factory returns null the field stays null and a later init tries
					// again; a result that is not an IUserPlugin makes the cast throw.
					userPlugin=(IUserPlugin) AkFactory.newPlugin(ProxyConfig.getPluginLogin());
				}
			}
		}
		// Logged whether or not a plugin was obtained.
		WDLogUtil.d("AKUser init");
	}

	/**
	 * 子SDK初始化
	 * 
	 */
	public void initChannelSDK() {
		if (userPlugin!=null){
			// When the plugin is missing at call time nothing is posted and nothing is logged; the
			// inner check runs again once the Runnable executes on the main thread.
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					if (userPlugin!=null){
						userPlugin.initChannelSDK();
					}else {
						WDLogUtil.e("initChannelSDK no instance for userPlugin");	
					}
				}
			});
		}
	}

	/**
	 * 绑定账号
	 */
	public void gotoBind() {
		// The null check runs on the calling thread. The Runnable later calls the plugin on the
		// main thread without checking again, which holds because the field never returns to null.
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.gotoBind();
				}
			});
		}else {
			WDLogUtil.e("gotoBind no instance for userPlugin");
		}
	}

	/**
	 * 进入渠道账号中心
	 */
	public void gotoAccountSetting() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.gotoAccountSetting();
				}
			});
		}else {
			WDLogUtil.e("gotoAccount no instance for userPlugin");
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.login();
				}
			});
		}else {
			WDLogUtil.e("login no instance for userPlugin");
		}
	}

	/**
	 * 登出账号
	 */
	public void logout() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.logout();
				}
			});
		}else {
			WDLogUtil.e("logout no instance for userPlugin");
		}
	}

	public void switchAccount() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.switchAccount();
				}
			});
		}else {
			WDLogUtil.e("logout no instance for userPlugin");
		}
	}

	public void createRole() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.createRole();
				}
			});
		}else {
			WDLogUtil.e("createRole no instance for userPlugin");
		}
		
	}

	public void enterGame() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.enterGame();
				}
			});
		}else {
			WDLogUtil.e("enterGame no instance for userPlugin");
		}
	}

	public void roleUpLevel() {
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.roleUpLevel();
				}
			});
		}else {
			WDLogUtil.e("roleUpLevel no instance for userPlugin");
		}
	}

	
	
	/**
	 * Forwarded synchronously on the caller's thread with the request and result codes unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (userPlugin!=null){
			userPlugin.onActivityResult(requestCode, resultCode, data);
		}else {
			WDLogUtil.e("onActivityResult no instance for userPlugin");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (userPlugin!=null){
			userPlugin.onCreate(savedInstanceState);
		}else {
			WDLogUtil.e("onCreate no instance for userPlugin");
		}
	}

	public void onStart() {
		if (userPlugin!=null){
			userPlugin.onStart();
		}else {
			WDLogUtil.e("onStart no instance for userPlugin");
		}
	}

	public void onPause() {
		if (userPlugin!=null){
			userPlugin.onPause();
		}else {
			WDLogUtil.e("onPause no instance for userPlugin");
		}
	}

	public void onResume() {
		if (userPlugin!=null){
			userPlugin.onResume();
		}else {
			WDLogUtil.e("onResume no instance for userPlugin");
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (userPlugin!=null){
			userPlugin.onNewIntent(newIntent);
		}else {
			WDLogUtil.e("onNewIntent no instance for userPlugin");
		}
	}

	public void onStop() {
		if (userPlugin!=null){
			userPlugin.onStop();
		}else {
			WDLogUtil.e("onStop no instance for userPlugin");
		}
	}

	public void onDestroy() {
		if (userPlugin!=null){
			userPlugin.onDestroy();
		}else {
			WDLogUtil.e("onDestroy no instance for userPlugin");
		}
	}

	public void onRestart() {
		if (userPlugin!=null){
			userPlugin.onRestart();
		}else {
			WDLogUtil.e("onRestart no instance for userPlugin");
		}
		
	}

	/**
	 * Returns the plugin's answer so the host can tell whether the press was consumed; with no
	 * plugin it returns false, leaving default handling to the caller.
	 */
	public boolean onBackPressed() {
		if (userPlugin!=null){
			return userPlugin.onBackPressed();
		}else {
			WDLogUtil.e("onBackPressed no instance for userPlugin");
			return false;
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (userPlugin!=null){
			userPlugin.onSaveInstanceState(outState);
		}else {
			WDLogUtil.e("onSaveInstanceState no instance for userPlugin");
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (userPlugin!=null){
			userPlugin.onConfigurationChanged(newConfig);
		}else {
			WDLogUtil.e("onConfigurationChanged no instance for userPlugin");
		}
		
	}

	/**
	 * Unlike the account actions, the float methods run on whichever thread calls them.
	 */
	public void showFloat() {
		if (userPlugin!=null){
			userPlugin.showFloat();
		}else {
			WDLogUtil.e("showFloat no instance for userPlugin");
		}		
	}

	public void closeFloat() {
		if (userPlugin!=null){
			userPlugin.closeFloat();
		}else {
			WDLogUtil.e("closeFloat no instance for userPlugin");
		}	
	}

	public void FBGameInvite(final String ApplinkUrl, final String PreviewImageUrl,
							 FacebookInterface.OnFacebookGameInviteListener listener ) {
		if (userPlugin!=null){
			// Copying the listener into a final local lets the anonymous Runnable capture it,
			// since the parameter itself is not declared final.
			final FacebookInterface.OnFacebookGameInviteListener mListener = listener;
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.FBGameInvite(ApplinkUrl, PreviewImageUrl,mListener);
				}
			});
		}else {
			WDLogUtil.e("closeFloat no instance for userPlugin");
		}
	}

	/**
	 * Type, Url and ImageUrl are captured as final parameters and forwarded unchanged, along with
	 * the listener, on the main thread.
	 */
	public void FBGameShare(final String Type, final String Url , final String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener ) {
		if (userPlugin!=null){
			final FacebookInterface.OnFacebookGameShareListener mListener = listener;
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.FBGameShare(Type, Url, ImageUrl,mListener);
				}
			});
		}else {
			WDLogUtil.e("closeFloat no instance for userPlugin");
		}
	}

	/**
	 * Takes no arguments and posts to the main thread like login; the missing-plugin case only
	 * logs.
	 */
	public void FBGameLogin(){
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.FBGameLogin();
				}
			});
		}else {
			WDLogUtil.e("fblogin no instance for userPlugin");
		}
	}

	public void FBGameBind(){
		if (userPlugin!=null){
			WDSdk.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.FBGameBind();
				}
			});
		}else {
			WDLogUtil.e("fb bind no instance for userPlugin");
		}
	}
	

}
