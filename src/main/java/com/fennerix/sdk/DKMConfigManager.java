/*
 * Process-wide static holder for SDK settings and callbacks: the game and channel identifiers, the
 * init flag, the shared login callback, the change-account callback and the custom menu lists.
 * Other classes read and overwrite these fields directly or through the getters and setters, so
 * the last setter call wins for every caller.
 */
package com.fennerix.sdk;

import com.fennerix.sdk.bean.DkmMenuItem;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;

import java.util.ArrayList;
import java.util.List;

public class DKMConfigManager {
	public static final String PARTNER = "1";
	
	private static DkmCallBack<DkmBaseResult> changeAccountCallback;
	private static String GAME_ID = null;
	/**
	 * Holds a test channel value until setCHANNEL_TYPE replaces it.
	 */
	private static String CHANNEL_TYPE = "cx_test";
	private static boolean sSDKInit = false;
	/**
	 * Raw-typed. DKMPlatform stores each login, bind, switch and pay callback here, replacing the
	 * previous one, and reads it back as a login-result callback.
	 */
	private static DkmCallBack sCallBack = null;
	public static String GAME_KEY = null;

	public static String DEVICE_NO = null;

	// 是否开启游讯通登录入口
	public static boolean ACCOUNT_ENABLE = true;
	// 是否开启手机登录入口
	public static boolean PHONE_ENABLE = true;
	// 是否开启邮箱登录入口
	public static boolean EMAIL_ENABLE = true;

	// 是否是debug版本
	public static boolean isDebug = true;

	// 自定义菜单

	public static List<DkmMenuItem> TOP_MENU = new ArrayList<DkmMenuItem>();
	public static List<DkmMenuItem> BOTTOM_MENU = new ArrayList<DkmMenuItem>();
	public static List<DkmMenuItem> FLOAT_MENU = new ArrayList<DkmMenuItem>();

	/**
	 * Stays false until setSDKInitSuccess(true) is called, and DKMPlatform.logout refuses to clear
	 * the session while it is false.
	 */
	public static boolean isSDKInit() {
		return sSDKInit;
	}

	public static void setSDKInitSuccess(boolean isSuccess) {
		sSDKInit = isSuccess;
	}

	public static String getCHANNEL_TYPE() {
		return CHANNEL_TYPE;
	}

	public static void setCHANNEL_TYPE(String cHANNEL_TYPE) {
		CHANNEL_TYPE = cHANNEL_TYPE;
	}

	public static DkmCallBack<DkmBaseResult> getChangeAccountCallback() {
		return changeAccountCallback;
	}

	public static void setChangeAccountCallback(
			DkmCallBack<DkmBaseResult> changeAccountCallback) {
		DKMConfigManager.changeAccountCallback = changeAccountCallback;
	}

	public static String getGAME_ID() {
		return GAME_ID;
	}

	public static void setGAME_ID(String gAME_ID) {
		GAME_ID = gAME_ID;
	}

	public static DkmCallBack getCallBack() {
		return sCallBack;
	}

	public static void setCallBack(DkmCallBack callBack) {
		sCallBack = callBack;
	}
}
