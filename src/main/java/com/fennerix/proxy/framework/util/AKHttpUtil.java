/*
 * Builds the signed JSON request bodies for the SDK's account, login, binding, order and payment
 * calls, posts most of them with AKHttpApi, and turns each JSON reply into a result code for the
 * listener that ProxyConfig holds for that call. Each createXxxParams builder except
 * createGetRechargeCountParams starts from jsonParam, or from jsonWalletParam for wallet payments,
 * which adds game, channel and device fields. The builder then adds the call's own fields, a
 * millisecond time stamp and an MD5 sign over the game id, one or more call fields, the time and
 * the secret key. The request callbacks read code, save user data through saveLocalUserInfo or its
 * third-party and guest variants on success, and report failures through showTips or
 * showTipsforString. mActivity and contact_email are static state: account requests set mActivity,
 * a failed login may replace contact_email, and showAlertDialog reads both when an account is
 * blocked.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import com.fennerix.proxy.framework.utils.http.RequestParams;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AKHttpUtil {
	/**
	 * Appended to the blocked-account message in showAlertDialog when it is not empty. login
	 * replaces it with a non-empty contact_email taken from a failed reply's data object, and
	 * because the field is static that value stays in effect for every later dialog in the
	 * process.
	 */
	private static String contact_email = "support@mail.example";
	/**
	 * Set by the account request methods to the Activity they were called with; showAlertDialog
	 * prefers it over WDSdk's current activity. Nothing here clears it, so it keeps the last
	 * Activity that made such a call.
	 */
	private static Activity mActivity;
	/**
	 * Result hook taken only by init, which calls onSuccess with the raw reply before it looks at
	 * the reply's code.
	 */
	public interface SuccessCallback{
		void onSuccess(JSONObject jsObj);
		void onFaile(String msg);
	}

	// 全局json
	public static JSONObject jsonParam(String action, String serverId) {
		// Fills the fields most request bodies share: game id, ad channel, partner_type "1",
		// device identifiers and model, OS version, package channel, SDK version and game version.
		// A JSONException from any put is printed and the object, possibly only partly filled, is
		// still returned. action must not be null, because equals is called on it at the end.
		JSONObject paramObj = new JSONObject();

		try {
			paramObj.put("gameid", ProxyConfig.getGameId()); // 获取cp包分配的GameID
			paramObj.put("referer", ProxyConfig.getAdChannel()); // 广告渠道
			paramObj.put("partner_type", "1");
			// uuid prefers the value of DeviceUtil.getGoogleAdId, prefixed gaid_, when it is
			// neither empty nor the literal "0"; an ad id abc gives gaid_abc. Otherwise the id
			// stored in WDGlobalAFId.cfg under the config directory is used with the prefix afid_.
			// When that is empty too, no uuid key is written at all.
			if(!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")){
				paramObj.put("uuid", "gaid_" + DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())); // gaid
			}else{
				String path = AppUtil.CONFIG_PATH +"WDGlobalAFId.cfg";
				if(!TextUtils.isEmpty(AppUtil.getLocalConfigData(path, "AppsFlyerID",""))){
					String afid = AppUtil.getLocalConfigData(path, "AppsFlyerID","");
					paramObj.put("uuid", "afid_" + afid); // afid
				}
			}
			paramObj.put("mac", DeviceUtil.getMac(WDSdk.getInstance().getActivity())); // 设备mac地址
			paramObj.put("mode", DeviceUtil.getDeviceName()); // 设备型号
			paramObj.put("os_ver", DeviceUtil.getSystemVer()); // android OS版本
			paramObj.put("game_pkg", ProxyConfig.getPkgChannel()); // 游戏包名
			paramObj.put("sdk_ver", ProxyConfig.getVERSION()); // SDK version
			paramObj.put("game_ver", DeviceUtil.getVersionCode(null)); // 游戏版本//主版本号
			// idfv gets the raw ad id with no prefix, and it is written even when the id is empty
			// or "0".
			paramObj.put("idfv", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())); 

			// Reads the install flag from the DkmProxySdkData preferences in mode 0, defaulting to
			// "1" when the key has never been written.
			final String iFirstInstall = SharedPreferencesHelper
					.getInstance()
					.getCommonPreferences(WDSdk.getInstance().getActivity(), 0,
							"DkmProxySdkData", "DkmProxySdkInstall", "1");
			// Only the SDKInit action, used by createActivieParams, sends the flag as install;
			// every other builder passes an empty action and gets no install key.
			if(action.equals("SDKInit")){
				paramObj.put("install", iFirstInstall);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 钱包支付全局json
	public static JSONObject jsonWalletParam(String gameid,String action, String serverId) {
		// Fills the same fields as jsonParam, except that the game id comes from the caller
		// instead of ProxyConfig and no idfv key is added. createGoogleWalletPayParams passes the
		// game id read from the purchase payload here.
		JSONObject paramObj = new JSONObject();

		try {
			paramObj.put("gameid", gameid); // 获取cp包分配的GameID
			paramObj.put("referer", ProxyConfig.getAdChannel()); // 广告渠道
			paramObj.put("partner_type", "1");
			if(!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")){
				paramObj.put("uuid", "gaid_" + DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())); // gaid
			}else{
				String path = AppUtil.CONFIG_PATH +"WDGlobalAFId.cfg";
				if(!TextUtils.isEmpty(AppUtil.getLocalConfigData(path, "AppsFlyerID",""))){
					String afid = AppUtil.getLocalConfigData(path, "AppsFlyerID","");
					paramObj.put("uuid", "afid_" + afid); // afid
				}
			}
			paramObj.put("mac", DeviceUtil.getMac(WDSdk.getInstance().getActivity())); // 设备mac地址
			paramObj.put("mode", DeviceUtil.getDeviceName()); // 设备型号
			paramObj.put("os_ver", DeviceUtil.getSystemVer()); // android OS版本
			paramObj.put("game_pkg", ProxyConfig.getPkgChannel()); // 游戏包名
			paramObj.put("sdk_ver", ProxyConfig.getVERSION()); // SDK version
			paramObj.put("game_ver", DeviceUtil.getVersionCode(null)); // 游戏版本//主版本号

			final String iFirstInstall = SharedPreferencesHelper
					.getInstance()
					.getCommonPreferences(WDSdk.getInstance().getActivity(), 0,
							"DkmProxySdkData", "DkmProxySdkInstall", "1");
			if(action.equals("SDKInit")){
				paramObj.put("install", iFirstInstall);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}
	// 活跃json
	public static JSONObject createActivieParams() {
		// Activation body for init: the common fields with install, the screen height and width in
		// pixels, the time, and a sign of MD5(gameId + "yah$" + time + "@" + secret key). With
		// game id 7, time 123 and key k, the hashed text is 7yah$123@k.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("SDKInit", "0");

		try {
			paramObj.put("hpixels", DeviceUtil.getHeightPixels(WDSdk.getInstance().getActivity())); // pixels y
			paramObj.put("wpixels", DeviceUtil.getWidthPixels(WDSdk.getInstance().getActivity())); // pixels x
			paramObj.put("time", time); // 时间戳
			paramObj.put("sign",
						com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 注册json
	public static JSONObject createRegisterParams(String userName, String pwd,
			String eMail) {
		// The password is put into the body only as its MD5 digest. The sign covers the game id,
		// the user name and the time, so the user name in the body must be the one that was
		// signed.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();
		final String password = com.fennerix.proxy.framework.utils.StringUtil
				.MD5(pwd);

		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("username", userName); // 账号
			paramObj.put("password", password); // 密码
			paramObj.put("email", eMail); // 电子邮件
			paramObj.put("time", time); // 时间戳
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + userName + "yah$" + time
									+ "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}
	// 下单接口json
	public static JSONObject createOrderIdParams(String uid, WDRoleParam roleParam,WDPayParam payParam) {
		// Order body: role, server, product, price, pay channel, pass-through extension and CP
		// order number all come from payParam; roleParam is read only to choose pay_notify_url.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("uid", uid);	// 用户ID
			paramObj.put("role_id", payParam.getRoleId()); // 角色ID
			paramObj.put("role_name",  payParam.getRoleName()); // 角色名
			paramObj.put("role_level", payParam.getRoleLevel()); // 角色等级
			paramObj.put("server_id",  payParam.getServerId()); // 服务器ID
			paramObj.put("server_name", payParam.getServerName()); // 服务器名
			paramObj.put("pext", payParam.getExtension());// 透传字段
			paramObj.put("pay_way", payParam.getPayWay());// 支付方式
			paramObj.put("product_id", payParam.getProductId());// 商品id
			paramObj.put("game_orderid", payParam.getCpBill());// CP订单号
			paramObj.put("partner", payParam.getPayChannel()); // 渠道id
			paramObj.put("money", payParam.getPrice());
			// 支付回调地址
			if(null!=roleParam) {
				if (!roleParam.getPayNotifyUrl().equals("")) {
					paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
				} else if(!payParam.getPayNotifyUrl().equals("")) {
					paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
				}
			}else if(!payParam.getPayNotifyUrl().equals("")) {
				paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
			}

			// The sign for orders covers only the game id, the uid and the time: MD5(gameId +
			// "yah$" + uid + "yah$" + time + "@" + key).
			paramObj.put("time", time); // 时间戳
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + time + "@"
									+ gameKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}
	// 谷歌支付
	public static JSONObject createGooglePayParams(String uid, String orderid, 
			String out_orderid, String server_id, String package_name, 
			String product_id, String partner_token,String extend) {
		// Body for reporting a Google Play purchase to the server under ProxyConfig's game id and
		// key.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");
		String extern_out_orderid = "";
		// An empty out_orderid is replaced by "test" plus the time stamp, so time 123 gives
		// test123 and the server still gets a non-empty game order id. out_orderid must not be
		// null.
		if(out_orderid.equals("")) {
			extern_out_orderid = "test" + time;
		}else {
			extern_out_orderid = out_orderid;
		}
		try {
			paramObj.put("uid", uid ); // 用户id 
			paramObj.put("orderid", orderid );// 谷歌订单id
			paramObj.put("out_orderid", extern_out_orderid );// 游戏订单id
			paramObj.put("server_id", server_id );// 服务器id
			paramObj.put("package_name", package_name);// 游戏包名
			paramObj.put("product_id", product_id);// 产品id
			paramObj.put("partner_token", partner_token);// 谷歌支付生成
			paramObj.put("time", time); // 时间戳	
			// Unlike the order sign, this one also covers partner_token: MD5(gameId + "yah$" + uid
			// + "yah$" + partner_token + "yah$" + time + "@" + key).
			paramObj.put("sign",com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + partner_token + "yah$" + time + "@" + gameKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}
	// 谷歌钱包支付
	public static JSONObject createGoogleWalletPayParams(String gameid,String gamekey,String uid, String orderid, 
			String out_orderid, String server_id, String package_name, 
			String product_id, String partner_token,String extend,String appwalletName) {
		// Same body as createGooglePayParams, but the game id and key come from the caller, as
		// getGooglePay reads them from the purchase payload, and app_name carries the wallet name.
		// Both jsonWalletParam and the sign use that caller game id and key instead of
		// ProxyConfig's.
		final String time = System.currentTimeMillis() + "";
		String gameId = gameid;
		String gameKey = gamekey;

		JSONObject paramObj = jsonWalletParam(gameid,"", "0");
		String extern_out_orderid = "";
		if(out_orderid.equals("")) {
			extern_out_orderid = "test" + time;
		}else {
			extern_out_orderid = out_orderid;
		}
		try {
			paramObj.put("uid", uid ); // 用户id 
			paramObj.put("orderid", orderid );// 谷歌订单id
			paramObj.put("out_orderid", extern_out_orderid );// 游戏订单id
			paramObj.put("server_id", server_id );// 服务器id
			paramObj.put("package_name", package_name);// 游戏包名
			paramObj.put("product_id", product_id);// 产品id
			paramObj.put("partner_token", partner_token);// 谷歌支付生成
			paramObj.put("app_name", appwalletName);// 钱包包名
			paramObj.put("time", time); // 时间戳	
			paramObj.put("sign",com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + partner_token + "yah$" + time + "@" + gameKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 获取充值总额json
	public static JSONObject createGetRechargeCountParams() {
		// The role is chosen by override order: create-role info, then enter-role info, then
		// level-up info, each non-null later value replacing the earlier one, so level-up info
		// wins when present. When none is set, an empty WDRoleParam is used.
		WDRoleParam roleParam = null;
		if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
			roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
		}
		if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
			roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
		}
		if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
			roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
		}

		if (roleParam == null) {
			roleParam = new WDRoleParam();
		}

		String serverID = roleParam.getServerId();
		String serverName = roleParam.getServerName();
		String serverRoleId = roleParam.getRoleId();
		String roleName = roleParam.getRoleName();

		// ProxyConfig's UserData must be non-null here, since getUid is called on it.
		UserData userData = ProxyConfig.getInstance().getUserData();

		String gameId = ProxyConfig.getGameId();
		String uid = userData.getUid();

		// Built from an empty object rather than jsonParam, so the body has only gameid, uid,
		// serverid and roleid, with no time or sign.
		JSONObject paramObj = new JSONObject();

		try {
			paramObj.put("gameid", gameId);
			paramObj.put("uid", uid);
			paramObj.put("serverid", serverID);
			paramObj.put("roleid", serverRoleId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 游客登录json
	public static JSONObject createGuestParams() {
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");
		// device follows the same gaid_ then afid_ choice as jsonParam's uuid. When neither id
		// exists it stays an empty string, and that empty value is still sent and signed.
		String mac = "";
		try {
			if(!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")){
				mac = "gaid_" + DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()); // gaid
			}else{
				String path = AppUtil.CONFIG_PATH +"WDGlobalAFId.cfg";
				if(!TextUtils.isEmpty(AppUtil.getLocalConfigData(path, "AppsFlyerID",""))){
					String afid = AppUtil.getLocalConfigData(path, "AppsFlyerID","");
					mac = "afid_" + afid; // afid
				}
			}
			paramObj.put("device", mac); // 设备标识
			paramObj.put("time", time); // 时间戳
			// MD5(gameId + "yah$" + device + "yah$" + time + "@" + key); with no device id the
			// hashed text holds two separators in a row.
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + mac + "yah$"
									+ time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 绑定账号json
	public static JSONObject createBindAccountParams(String uid,
			String bindType, String username, String banding_username,
			String banding_password, String banding_email) {
		// Body for binding an account by name, password and email. The binding password is sent as
		// its MD5 digest.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		final String pwd = com.fennerix.proxy.framework.utils.StringUtil
				.MD5(banding_password);
		JSONObject paramObj = jsonParam("", "0");

		try {

			paramObj.put("uid", uid);
			paramObj.put("username", username);
			paramObj.put("binding_type", bindType);
			paramObj.put("banding_username", banding_username);
			paramObj.put("banding_password", pwd);
			paramObj.put("banding_email", banding_email);
			paramObj.put("time", time);
			// Only the game id, uid and time are signed; the user name, binding type and binding
			// fields are sent but not covered by the sign.
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + time + "@"
									+ gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 绑定账号V2 Json
	public static JSONObject createBindParamsV2(Map<String, Object> pMap) {
		// Reads every field from pMap; each value read with a String cast must really be a String
		// or a ClassCastException escapes, since only JSONException is caught.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");

		try {
			String binding_type = (String) pMap.get("binding_type");

			String uid = (String) pMap.get("uid");
			paramObj.put("uid", uid);
			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + time + "@"
									+ gameKey));
			// With Android's org.json, putting a null value removes the key, so a map entry that
			// is absent simply leaves that key out of the body.
			paramObj.put("username",  pMap.get("username"));
			paramObj.put("account_type",  pMap.get("account_type"));
			paramObj.put("binding_type", binding_type);
			// binding_type must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException out of this method. Case 1 adds the manual account with a
			// hashed password, case 2 adds the fb partner fields, case 4 adds the id token and
			// client id, and any other number sends only the shared fields.
			switch (Integer.valueOf(binding_type)) {
				case 1:
				// 手动
				String pwd = com.fennerix.proxy.framework.utils.StringUtil
						.MD5((String) pMap.get("banding_password"));
				paramObj.put("banding_username",  (String)pMap.get("banding_username"));
				paramObj.put("banding_password", pwd);
				paramObj.put("banding_email",  (String)pMap.get("banding_email"));
				break;
				case 2:
					// fb
					paramObj.put("partner_uid",  (String)pMap.get("partner_uid"));
					paramObj.put("partner_token",  (String)pMap.get("partner_token"));
					paramObj.put("business_uid",  (String)pMap.get("business_uid"));
					paramObj.put("partner_name",  (String)pMap.get("partner_name"));
					paramObj.put("fb_private",  (String)pMap.get("fb_private"));
					break;
				case 4:
					//谷歌
					paramObj.put("IdToken",  (String)pMap.get("IdToken"));
					paramObj.put("client_id",  (String)pMap.get("client_id"));
					break;
				default:
					break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}
	//第三方登录
	public static JSONObject createThirdLoginParams(Map<String, Object> pMap){
		// Body for partner login. The sign covers the partner token or id token that proves the
		// login.
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();
		
		JSONObject paramObj = jsonParam("", "0");
		
		String login_type = (String) pMap.get("login_type");
		// login_type 2 sends the fb partner fields and signs partner_token; 6 sends client_id and
		// IdToken and signs IdToken. Any other number returns only the jsonParam fields, with no
		// login_type, time or sign, and a non-numeric value throws NumberFormatException.
		switch (Integer.valueOf(login_type)) {
			case 2:
				try{
				String partner_token = (String) pMap.get("partner_token");
				paramObj.put("login_type", login_type);
				paramObj.put("partner_uid",  (String)pMap.get("partner_uid"));
				paramObj.put("partner_name",  (String)pMap.get("partner_name"));
				paramObj.put("business_uid",  (String)pMap.get("business_uid"));
				paramObj.put("fb_private",  (String)pMap.get("fb_private"));
				paramObj.put("partner_token", partner_token);
				paramObj.put("time", time);
				paramObj.put("sign",com.fennerix.proxy.framework.utils.StringUtil.MD5(gameId + "yah$"+ partner_token + "yah$" + time + "@" + gameKey));
			} catch (JSONException e) {e.printStackTrace();}
			break;
			case 6:
				try{
				String IdToken = (String) pMap.get("IdToken");
				paramObj.put("login_type", login_type);
				paramObj.put("client_id",  (String)pMap.get("client_id"));
				paramObj.put("IdToken", IdToken);
				paramObj.put("time", time);
				paramObj.put("sign",com.fennerix.proxy.framework.utils.StringUtil.MD5(gameId + "yah$"+ IdToken + "yah$" + time + "@" + gameKey));
				} catch (JSONException e) {e.printStackTrace();}
			break;
		}
		return paramObj;
	}

	// 服务器获取登录json
	public static JSONObject createFBLoginParams(Map<String, Object> pMap) {
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");

		String login_type = (String) pMap.get("login_type");
		// 登录类型必须是数字
		Integer.valueOf(login_type);
		try {
			// The value under the map key uid is sent as uid and is also the middle part of the
			// sign, MD5(gameId + "yah$" + uid + "yah$" + time + "@" + key).
			String partner_token = (String) pMap.get("uid");
			paramObj.put("login_type", login_type);
			paramObj.put("partner_uid", (String) pMap.get("partner_uid"));
			paramObj.put("partner_name", (String) pMap.get("partner_name"));
			paramObj.put("business_uid", (String) pMap.get("business_uid"));
			paramObj.put("fb_private", (String) pMap.get("fb_private"));
			paramObj.put("uid", partner_token);
			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + partner_token
									+ "yah$" + time + "@"
									+ gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 登录json
	public static JSONObject createLoginParams(String userName, String pwd) {
		// Password login body. The password is sent as its MD5 digest, and the sign covers the
		// user name rather than the password.
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		final String passWord = com.fennerix.proxy.framework.utils.StringUtil
				.MD5(pwd);

		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("username", userName);
			paramObj.put("password", passWord);
			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + userName + "yah$" + time
									+ "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 忘记密码json
	public static JSONObject createForgetpasswordParams(String userName,
			String email) {
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("username", userName);
			paramObj.put("email", email);

			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + userName + "yah$" + time
									+ "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 修改密码json
	public static JSONObject createChangepasswordParams(String userName,
			String oldpwd, String newpwd) {
		// Both the old and new passwords are sent as MD5 digests. The sign also covers the new
		// password's digest: MD5(gameId + "yah$" + userName + "yah$" + MD5(newpwd) + "yah$" + time
		// + "@" + key).
		final String time = System.currentTimeMillis() + "";
		final String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		final String oldpassword = com.fennerix.proxy.framework.utils.StringUtil
				.MD5(oldpwd);
		final String newpassword = com.fennerix.proxy.framework.utils.StringUtil
				.MD5(newpwd);
		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("username", userName);
			paramObj.put("old_pwd", oldpassword);
			paramObj.put("new_pwd", newpassword);
			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + userName + "yah$"
									+ newpassword + "yah$" + time + "@"
									+ gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 网页支付（充值）json
	public static JSONObject createWebPayParams(String uid,
			WDRoleParam roleParam, WDPayParam payParam) {
		// Body for the web pay and web GM pages, which getWebPay and getWebGm turn into request
		// parameters instead of posting.
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();

		JSONObject paramObj = jsonParam("", "0");

		try {
			paramObj.put("uid", uid);
			paramObj.put("server_id", payParam.getServerId());
			paramObj.put("server_name", payParam.getServerName());
			paramObj.put("role_id", payParam.getRoleId());
			paramObj.put("role_name",payParam.getRoleName());

			// 支付回调地址
			if(null!=roleParam){
				if (!roleParam.getPayNotifyUrl().equals("")){
					paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
				} else if (!payParam.getPayNotifyUrl().equals("")) {
					paramObj.put("pay_notify_url",  payParam.getPayNotifyUrl());
				}
			}else if(!payParam.getPayNotifyUrl().equals("")) {
				paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
			}

			// getPayMonthCard must be non-null. Only a non-empty month-card value adds product_id,
			// extension and payMonthCard, so an ordinary web pay body carries none of them.
			if(payParam.getPayMonthCard().length() > 0) {
				paramObj.put("product_id", payParam.getProductId());
				paramObj.put("extension", payParam.getExtension());
				paramObj.put("payMonthCard", payParam.getPayMonthCard());
			}

			paramObj.put("time", time);
			paramObj.put(
					"sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + time + "@"
									+ gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramObj;
	}

	// 确定支付状态json
	public static JSONObject createCheckOrderIdParams(String orderIdlist) {
		// orderIdlist is sent as a single string and hashed verbatim into the sign, so whatever
		// list format the caller uses must be exactly the text the server checks.
		final String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = jsonParam("", "0");
		try {
			paramObj.put("orderid", orderIdlist);

			paramObj.put("time", time);
			paramObj.put("sign",com.fennerix.proxy.framework.utils.StringUtil.
					MD5(gameId + "yah$" + orderIdlist + "yah$" + time +"@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	// 发送玩家信息Json
	public static JSONObject CreateSendParams(String uid,WDRoleParam roleparam,int type){
		// Report body for a role event; type is written as the integer data_type.
		JSONObject paramObj = jsonParam("", "0");
		String time = System.currentTimeMillis()+"";
		String gameId = ProxyConfig.getGameId();
		final String gameKey = ProxyConfig.getSecretKey();
		
		try {
			
			paramObj.put("uid", uid);
			
			paramObj.put("role_id", roleparam.getRoleId());
			paramObj.put("role_name", roleparam.getRoleName());
			paramObj.put("role_level", roleparam.getRoleLevel());
			paramObj.put("server_id", roleparam.getServerId());
			paramObj.put("server_name", roleparam.getServerName());

			paramObj.put("data_type", type);
			
			paramObj.put("time", time);
			paramObj.put("sign",
					com.fennerix.proxy.framework.utils.StringUtil
							.MD5(gameId + "yah$" + uid + "yah$" + time + "@"
									+ gameKey));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	public static void init(final SuccessCallback callback) {
		// Builds the activation body before the URL is known; it reads the current activity for
		// the device fields, so WDSdk must already hold one.
		JSONObject params = createActivieParams();

		final String initUrl = ProxyConfig.getHost() +  ProxyConfig.getUriActive();
		WDLogUtil.d(initUrl);
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, initUrl, params,
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						// The active listener is read when the reply arrives, not when init is
						// called, so a listener set in between still receives the result.
						AkListener.onActiveListener ActiveListener = ProxyConfig
								.getActiveListener();
						int code;
						try {
							// The caller's callback gets the raw reply first, before code is
							// checked, so it runs for error replies too. If it throws a
							// JSONException, the catch below reports ERRORFORMAT.
							callback.onSuccess(jsObj);
							// A reply without code is treated as AKHttpApi.ERRORNET.
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}
							String msg = "";

							if (jsObj.has("msg")) {
								msg = jsObj.getString("msg");
							}

							JSONObject data;
							// A success without data gives the listener an empty object instead of
							// null; a failure gives it null and shows the code's message through
							// showTips.
							if (jsObj.has("data")) {
								data = jsObj.getJSONObject("data");
							} else {
								data = new JSONObject();
							}

							if (code == AKHttpApi.SUCCESS) {
								if (ActiveListener != null){
									ActiveListener.onFinished(code, data);
								}
							} else {
								showTips(code);
								if (ActiveListener != null){
									ActiveListener.onFinished(code, null);
								}
							}

						} catch (JSONException e) {
							// On an unreadable reply both the ERRORFORMAT result and its toast
							// happen only when an active listener is registered.
							if (ActiveListener != null){
								ActiveListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}
					}
				});
	}

	// 发送玩家数据方法
	public static void SendPlayerInfo(int sendType,WDRoleParam param){
		// getRoleLevel must be a decimal integer string or parseInt throws before any request is
		// built. The level is stored in the current UserData before sending, and the server's
		// reply is not read.
		int level = Integer.parseInt(param.getRoleLevel());
		WDLogUtil.d("wd","当前角色等级:"+level);
		ProxyConfig.getInstance().getUserData().setUser_roleLevel(level);

		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriReport();

		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				CreateSendParams(ProxyConfig.getInstance().getUserData().getUid(), param, sendType),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {

					}
				});
	}

	// 登录请求方法
	public static void login(final Activity context, final String userName, final String password,boolean isMobile) {
		// An empty or null user name returns at once: no request is sent and no listener is
		// called.
		if (TextUtils.isEmpty(userName))
			return;

		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()+ ProxyConfig.getUriLogin();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createLoginParams(userName, password),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						// Flow: post the hashed-password login, then on code SUCCESS save the
						// account locally, copy review and config flags onto the new UserData and
						// pass it to the login listener; any other code shows a tip and passes
						// null.
						AkListener.onLoginListener LoginListener = ProxyConfig
								.getLoginListener();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 登录成功

								// data must be present on success. The account is saved with type
								// "3" using the user name and password the user typed, not the
								// username field in the reply.
								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String token = userObj.optString("token");
								String fb_private = userObj.optString("fb_private");
								String newUser = userObj.optString("newuser");

								UserData userdata;
								userdata = saveLocalUserInfo(context,uid, userName, password,
										token, "", "",fb_private,newUser, "3",
										true);
								// review is read with getInt, so a reply without it throws after
								// the user data was saved and set in ProxyConfig, and the listener
								// then gets ERRORFORMAT.
								int review = userObj.getInt("review");
								userdata.setReview(review);
								JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);

								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);

								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);
								
								int pulloff = configObj.optInt("pulloff");
								// IsPullOff is global and overwritten by every successful login,
								// registration, third-party login and guest login.
								ProxyConfig.IsPullOff = pulloff;

								WDLogUtil.d("wd","登录成功回调💰："+userdata.getUid());
								if (LoginListener != null){
									LoginListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}
							} else {
								// A failed reply may carry a contact email; a non-empty one
								// replaces contact_email before showTips runs, so a
								// blocked-account dialog shown by this failure already includes
								// it.
								JSONObject userObj = jsObj.optJSONObject("data");
								if (userObj != null){
									String contact_emal = userObj.optString("contact_email");
									if (!TextUtils.isEmpty(contact_emal)){
										contact_email = contact_emal;
									}
								}
								showTips(code);
								if (LoginListener != null){
									LoginListener.onFinished(code, null);
								}
							}

						} catch (JSONException e) {
							if (LoginListener != null){
								LoginListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}
					}
				});
	}

	// 注册请求方法
	public static void Register(final Activity context, final String userName,
			final String password, String email) {
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriRegister();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createRegisterParams(userName, password, email),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						// Same success path as login: save the new account with type "3", copy
						// review and config flags, tell the listener, then show the
						// registration-success toast.
						AkListener.onRegisterListener regListener = ProxyConfig
								.getRegisterLitener();
						int code;

						try {

							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 注册账号成功

								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String token = userObj.optString("token");
								String fb_private = userObj.optString("fb_private");
								String newUser = userObj.optString("newuser");

								UserData userdata;								
								// The data file and login cache receive the name and password the
								// user typed; the reply's username is read but not used.
								userdata = saveLocalUserInfo(context, uid, userName, password, token,
										"", "", fb_private,newUser, "3", true);
								int review = userObj.getInt("review");
								userdata.setReview(review);
								JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);
								
								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);

								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);

								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;

								if (regListener != null){
									regListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}

								// The success toast is shown after the listener returns, so a
								// listener that changes the screen still sees the toast on the
								// current activity.
								showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_regsuccess"));

							} else {
								showTips(code);
								if (regListener != null){
									regListener.onFinished(code, null);
								}

							}

						} catch (JSONException e) {
							if (regListener != null){
								regListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}

					}
				});

	}

	// 绑定账号方法
	public static void BindAccount(final Activity context, final String uid,
			final String username, final String band_userName,
			final String band_password, final String band_email,
			final String type) {
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriAccountbind();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(
				AKHttpApi.ProxySdkHttpMethod.POST,
				url,
				createBindAccountParams(uid, type, username, band_userName,
						band_password, band_email),
				new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {
						// On success the guest record for this uid is deleted and the bound
						// account is saved in its place; on failure a specific toast is chosen by
						// code.
						AkListener.onAccountBindListener BindListener = ProxyConfig
								.getAccountBind();
						int code;
						try {

							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 绑定账号成功

								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String banding_username = userObj.optString("banding_username");
								String token = userObj.optString("token");

								// A type-"1" record is built from the returned uid and bound name
								// only to identify the guest data file to delete; it is never
								// saved or given to ProxyConfig.
								UserData guestData = new UserData(uid,
										banding_username, banding_username, "",
										"", "", "", "","", "1", false);
								AppUtil.deleteDataFile(guestData);

								UserData userdata;
								// The bound account is saved with the name and password the user
								// entered for binding and the token from the reply, as type "3".
								userdata = saveLocalUserInfo(context, uid, band_userName, band_password, token,
										"", "", "", "","3", true);

								if (BindListener != null){
									BindListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}
								showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_accountbindsuccess"));
							} else {
								// Two messages appear for each failure: the specific bind toast
								// from this switch, and then showTips' message for the code.
								switch (code) {
									case AKHttpApi.ACCOUNTEXIST:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_binduse"));
										break;

									default:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_accountbindfail"));
										break;
								}
								showTips(code);

								if (BindListener != null){
									BindListener.onFinished(code, null);
								}

							}

						} catch (JSONException e) {
							if (BindListener != null){
								BindListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}
					}
				});

	}

	// 第2版本绑定账号方法
	public static void BindV2(final Activity context, Map<String, Object> pMap){
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriAccountbindV2();
		AKHttpApi httpApi = new AKHttpApi();
		// Read before the request so the callback can tell which kind of binding succeeded; it
		// must be present in pMap, since equals is called on it.
		final String binding_type = (String) pMap.get("binding_type");
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createBindParamsV2(pMap), new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {
						// Hides the progress bar as soon as a reply arrives; this method does not
						// show one itself.
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onAccountBindListener BindListener= ProxyConfig.getAccountBind();
						int code;
						try {
							UserData userdata = null;
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}
							if (code == AKHttpApi.SUCCESS) {// 绑定账号成功
								AKStatistics.getInstance().setEvent("bind_account");
								// The successful V2 reply is read from userInfo, not data, and
								// userInfo must be present.
								JSONObject userObj = jsObj.optJSONObject("userInfo");
								String fb_private = userObj.optString("fb_private");

								// Type "1" keeps the uid and token from UserDateCacheUtil and
								// saves the new name and password as type "3". Type "2" re-saves
								// the current ProxyConfig user as a third-party type "2" login
								// with status "1". Any other type leaves userdata null, and the
								// listener still gets SUCCESS with null.
								if (binding_type.equals("1")){
									String username = (String) pMap.get("banding_username");
									String password = (String) pMap.get("banding_password");

									String uid = UserDateCacheUtil.getLastLoginUserId(context);
									String token = UserDateCacheUtil.getToken(context);
									userdata = saveLocalUserInfo(context, uid, username, password, token,
											"", "", fb_private,"", "3", true);
								}else if(binding_type.equals("2")){
									UserData userData = ProxyConfig.getInstance().getUserData();
									String uid = userData.getUid();
									String username = userData.getNickname();
									String token = userData.getSessionid();
									String status = "1";

									userdata = saveLocalThridUserInfo(context, uid, username, "", token,
											"", "", fb_private, "","2", true,status);
								}

								if (BindListener != null){
									BindListener.onFinished(code, userdata);
								}
								showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_accountbindsuccess"));
							} else {
								// ACCOUNTHASBOUND has its own message here, which BindAccount does
								// not handle. showTips then adds the generic message for the code
								// as well.
								switch (code) {
									case AKHttpApi.ACCOUNTEXIST:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_binduse"));
										break;
									case AKHttpApi.ACCOUNTHASBOUND:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_accounthasbound"));
										break;
									default:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_accountbindfail"));
										break;
								}
								showTips(code);
								if (BindListener != null){
									BindListener.onFinished(code, null);
								}
							}
						} catch (JSONException e) {
							if (BindListener != null){
								BindListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}
					}
				});
	}

	// 修改密码请求方法
	public static void ChangePassword(final Activity context, final String userName,
			final String oldpassword, final String newpassword) {

		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriChangePwd();
		// The progress bar is shown on the calling Activity before posting and hidden first thing
		// in the callback, on success and failure alike.
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createChangepasswordParams(userName, oldpassword, newpassword),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onChangePasswordListener ChangePasswordListener = ProxyConfig
								.getChangePassword();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 修改密码成功

								// The signed-in account keeps its uid and token under its new password.
								UserData current = ProxyConfig.getInstance().getUserData();
								// When no user is loaded, or the loaded user's passport differs
								// from userName, the account is saved with empty uid and token.
								// The new password is saved as the user typed it.
								boolean signedIn = current != null && userName.equals(current.getPassport());
								UserData userdata = saveLocalUserInfo(context, signedIn ? current.getUid() : "", userName, newpassword,
										signedIn ? current.getSessionid() : "", "", "", "", "","3", true);

								if (ChangePasswordListener != null){
									ChangePasswordListener.onFinished(AKHttpApi.SUCCESS,
											userdata);
								}
								showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_passwordchangesuccess"));
							} else {
								// Wrong old password and unknown account get only their specific
								// toast; every other failure code gets showTips' message instead.
								switch (code) {
									case AKHttpApi.PASSWORDERROR:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_oldpwfail"));
										break;
									case AKHttpApi.ACCOUNTNOEXISTS:
										showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_withoutuser"));
										break;
									default:
										showTips(code);
										break;
								}
								if (ChangePasswordListener != null){
									ChangePasswordListener.onFinished(code, null);
								}

							}

						} catch (JSONException e) {
							if (ChangePasswordListener != null){
								ChangePasswordListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}

					}
				});
	}

	// 忘记密码方法
	public static void ForgetPassword(final Activity context, final String userName,
			final String email) {
		
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriForgetPwd();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createForgetpasswordParams(userName, email),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						AkListener.onForgetAccountListener ForgetAccountListener = ProxyConfig
								.getForgetAccountListener();
						// The bar shown before sending is hidden here, after the listener is
						// fetched and before the reply is parsed.
						ProgressBarUtil.hideProgressBar(context);
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							// On success the listener receives the reply's data object, which may
							// be null if the reply has none, and the email-sent toast follows.
							if (code == AKHttpApi.SUCCESS) {// 忘记密码成功
								JSONObject userObj = jsObj.optJSONObject("data");
								if (ForgetAccountListener != null){
									ForgetAccountListener.onFinished(AKHttpApi.SUCCESS, userObj);
								}
								showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_sendemailsuccess"));								
							} else {
								// An account that does not exist and one with no bound email both
								// show the same guest-account message. Unlisted codes fall through
								// to showTips.
								switch (code) {
								case AKHttpApi.NOTBINDEMAIL:
									showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_emaildiff"));
									break;
								case AKHttpApi.ACCOUNTNOEXISTS:
									showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_guestaccount"));
									break;
								case AKHttpApi.ACCOUNTNOBIND:
									showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_guestaccount"));
									break;
								case AKHttpApi.SENDEMAILERROR:
									// 发送邮件失败
									showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_sendemailfail"));
									break;
								default:
									
									showTips(code);
									break;
								}								
								if (ForgetAccountListener != null){
									ForgetAccountListener.onFinished(code, null);
								}

							}

						} catch (JSONException e) {
							if (ForgetAccountListener != null){
								ForgetAccountListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}

							e.printStackTrace();
						}

					}
				});
	}

	// 缓存登录信息
	public static void saveLoginInfo(String loginInfo) {
		// Null or empty input is ignored, so the previously cached value stays. The file name and
		// key both use the game id: game id 7 stores under key 7 in WDGlobalLogin7.cfg inside the
		// config directory.
		if (loginInfo != null && !loginInfo.equals("")) {
			String targetname  = ProxyConfig.getGameId();
			String targetPath = AppUtil.CONFIG_PATH + "WDGlobalLogin"+targetname+".cfg";
			AppUtil.saveLocalConfigData(targetPath, targetname, loginInfo);
		}
	}

	// 获取缓存的信息
	public static String getLoginInfo() {
		// Reads back what saveLoginInfo stored for the current game id, or an empty string when
		// nothing was saved.
		String targetname  = ProxyConfig.getGameId();
		String targetPath = AppUtil.CONFIG_PATH + "WDGlobalLogin"+targetname+".cfg";
		String strJs = AppUtil.getLocalConfigData(targetPath,targetname,"");
		return strJs;
	}
	// 第三方登录方法
	public static void ThirdLogin(final Activity context,Map<String, Object> pMap){
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriThirdlogin();
		
		AKHttpApi httpApi = new AKHttpApi();
		// login_type is read before the request so the callback can pass it as the saved account
		// type and choose type-specific handling; it must be present, since equals is called on
		// it.
		final String loginType = (String) pMap.get("login_type");
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createThirdLoginParams(pMap), new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onThirdLoginListener  ThirdLoginListener= ProxyConfig.getThirdLoginListener();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 登录账号成功

								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String token = userObj.optString("token");
								String status = userObj.optString("status");
								String fb_private = userObj.optString("fb_private");
								String newUser = userObj.optString("newuser");

								UserData userdata;
								// Third-party accounts are saved with an empty password, the
								// reply's username as passport, and the reply's status as the bind
								// value in the login cache.
								userdata = saveLocalThridUserInfo(context, uid, username, "", token,
										"", "", fb_private,newUser,loginType, true,status);
								int review = userObj.getInt("review");
								userdata.setReview(review);
								JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);

								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);

								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);

								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;
								
								// For fb logins the partner uid from the request map and the
								// server uid are also stored in the "data" preferences under
								// fb_partner_uid and fb_uid.
								if(loginType.equals("2")){
									SharedPreferencesHelper
									.getInstance()
									.setCommonPreferences(
											context,
											0,
											"data",
											"fb_partner_uid",
											(String) pMap.get("partner_uid"));
									SharedPreferencesHelper
									.getInstance()
									.setCommonPreferences(
											context,
											0,
											"data",
											"fb_uid",
											uid);
								}
								
								if(ThirdLoginListener != null){
									WDLogUtil.d("wd","ThirdLogin 第三方登录成功");
									ThirdLoginListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}
								
							} else {
								// FBSIGNERROR shows its message only for login type "2"; for any
								// other login type that code shows no toast at all.
								switch (code) {
									case AKHttpApi.FBSIGNERROR:
										if(loginType.equals("2")){
											showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_fbloginfail"));
										}
										break;
									default:
										showTips(code);
										break;
								}
								
								if(ThirdLoginListener != null ){
									ThirdLoginListener.onFinished(code, null);
								}
								
							}

						} catch (JSONException e) {

							if(ThirdLoginListener != null ){
								ThirdLoginListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}
							e.printStackTrace();
						}

					}
				});
	}
	// FB登录方法
	public static void FBLoginByServer(final Activity context,Map<String, Object> pMap){
		AKHttpUtil.mActivity = context;
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriFbloginByServer();
		
		AKHttpApi httpApi = new AKHttpApi();
		final String loginType = (String) pMap.get("login_type");
		// Handles the reply exactly as ThirdLogin does, but the body comes from
		// createFBLoginParams and no fb preference keys are written on success.
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createFBLoginParams(pMap), new IHttpRequestJsonCallBack() {

					@Override
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onThirdLoginListener  ThirdLoginListener= ProxyConfig.getThirdLoginListener();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}

							if (code == AKHttpApi.SUCCESS) {// 登录账号成功

								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String token = userObj.optString("token");
								String status = userObj.optString("status");
								String fb_private = userObj.optString("fb_private");
								String newUser = userObj.optString("newuser");

								UserData userdata;
								userdata = saveLocalThridUserInfo(context, uid, username, "", token,
										"", "", fb_private,newUser,loginType, true,status);
								int review = userObj.getInt("review");
								userdata.setReview(review);
								JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);

								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);

								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);

								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;
								
								if(ThirdLoginListener != null){
									WDLogUtil.d("wd","ThirdLogin 第三方登录成功");
									ThirdLoginListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}
								
							} else {
								switch (code) {
									case AKHttpApi.FBSIGNERROR:
										if(loginType.equals("2")){
											showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_fbloginfail"));
										}
										break;
									default:
										showTips(code);
										break;
								}
								
								if(ThirdLoginListener != null ){
									ThirdLoginListener.onFinished(code, null);
								}
								
							}

						} catch (JSONException e) {

							if(ThirdLoginListener != null ){
								ThirdLoginListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}
							e.printStackTrace();
						}

					}
				});
	}
	// 游客登录方法
	public static void GuestLogin(final Activity context) {

		// The progress bar is shown and hidden on WDSdk's current activity, not on the context
		// argument; context is used only when saving the guest account.
		ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());

		String url = ProxyConfig.getHost() + ProxyConfig.getUriVisitor();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url, createGuestParams(),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());

						AkListener.onLoginListener LoginListener = ProxyConfig.getLoginListener();
						int code;
						try {
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = AKHttpApi.ERRORNET;
							}
							if (code == AKHttpApi.SUCCESS) {// 登录成功
								JSONObject userObj = jsObj.optJSONObject("data");
								String uid = userObj.optString("uid");
								String username = userObj.optString("username");
								String token = userObj.optString("token");
								String status = userObj.optString("status");
								String fb_private = userObj.optString("fb_private");
								String newUser = userObj.optString("newuser");

								// Guest accounts are saved as type "1" with check false and an
								// empty password, through the guest cache rather than a data file.
								UserData userdata = saveLocalGuestUserInfo(context, uid, username, "", token,
										"", "", fb_private,newUser,"1", false,status);
								// This log reads review with getInt before the real read, so a
								// reply without review already throws here and the listener gets
								// ERRORFORMAT.
								Log.i("AKHttpUtil","review == " + userObj.getInt("review"));
								int review = userObj.getInt("review");
								userdata.setReview(review);
								JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);

								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);

								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);

								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;

								if (LoginListener != null){
									LoginListener.onFinished(AKHttpApi.SUCCESS, userdata);
								}
							} else {

								showTips(code);

								if (LoginListener != null){
									LoginListener.onFinished(code, null);
								}
							}
						} catch (JSONException e) {
							if (LoginListener != null){
								LoginListener.onFinished(AKHttpApi.ERRORFORMAT, null);
								showTips(AKHttpApi.ERRORFORMAT);
							}
							e.printStackTrace();
						}
					}
				});
	}

	public static void getOrder(final Activity context, String uid, WDRoleParam roleParam,WDPayParam payParam) {

		// Posts the order body built from payParam. The reply is handled with literal codes: -1002
		// when code is missing, 1 for success, and -1003 when the reply cannot be read.
		String url = ProxyConfig.getHost() + ProxyConfig.getUriOrder();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createOrderIdParams(uid, roleParam,payParam),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						Log.d("getorder",jsObj.toString());
						AkListener.onOrderListener OrderListener = ProxyConfig
								.getOrderListener();
						int code;
						try {

							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = -1002;
							}

							// data comes from optJSONObject and is null when the reply has none;
							// on success it is passed whole to the order listener.
							JSONObject data = jsObj.optJSONObject("data");

							if (code == 1) {// 下单成功
								if (data.has("orderid")) {
									data.getString("orderid");
								}

								if (data.has("productId")) {
									data.getString("productId");
								}

								if (OrderListener != null){
									OrderListener.onFinished(code, data);
								}

							} else {

								showTips(code);

								if (OrderListener != null){
									OrderListener.onFinished(code, null);
								}
							}
							WDLogUtil.d("getOrder Success : orderid = " + ProxyConfig.getGameId());
						} catch (JSONException e) {
							if (OrderListener != null){
								OrderListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}

	// 确定支付状态方法
	public static void checkOrderIdStatus(final Activity context, final String target,String oderidList) {

		// target is not sent to the server; it is handed back unchanged to the listener with each
		// result, so the caller can tell which check a reply belongs to.
		String url = ProxyConfig.getHost()
				+ ProxyConfig.getUriQueryOrderstatus();

		AKHttpApi httpApi = new AKHttpApi();

		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createCheckOrderIdParams(oderidList),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {

						AkListener.onCheckOrderListener CheckOrderListener = ProxyConfig
								.getCheckOrderListener();
						int code;
						try {

							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = -1002;
							}

							// On code 1 the listener gets the whole reply, not just its data; on
							// other codes it gets null after showTips.
							if (code == 1) {// 查询成功

								if (CheckOrderListener != null){
									CheckOrderListener.onFinished(code, target, jsObj);
								}

							} else {

								showTips(code);

								if (CheckOrderListener != null){
									CheckOrderListener.onFinished(code, target,
											null);
								}
							}

						} catch (JSONException e) {
							if (CheckOrderListener != null){
								CheckOrderListener.onFinished(-1003, target, null);
								showTips(-1003);
							}

							e.printStackTrace();
						}

					}
				});

	}
	 //GooglePay方法
	 public static void getGooglePay(String uid, String orderid, 
			 String out_orderid, String server_id, String package_name, 
			 String product_id, String partner_token,String extend, final AkListener.onGooglePayListener listener) {
	 
			String Partner = "";
			String walletname = "";
			String gameId = "" ;
			String gameKey = "";
			try {
 				// extend must be a JSON object string. If it fails to parse, all four values stay
 				// empty and the purchase goes down the ordinary game pay path. optString gives an
 				// empty string for a missing key.
 				JSONObject Payload = new JSONObject(extend);
				Partner = Payload.optString("partner");
				walletname = Payload.optString("walletname");
				gameId = Payload.optString("gameid");
				gameKey = Payload.optString("gamekey");

			}catch (JSONException e) {e.printStackTrace();}

			// Partner "33" sends the purchase to the wallet endpoint with the game id, key and
			// wallet name taken from the payload; every other partner value, including empty, uses
			// the game's own id and key.
			if(Partner.equals("33")){
				getGoogleWalletPay(gameId,gameKey,uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend,walletname,listener);
			}else{
				getGoogleGamePay(uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend,walletname,listener);
			}
	  }

	// GooglePay方法
	public static void getGoogleGamePay(String uid, String orderid,
									String out_orderid, String server_id, String package_name,
									String product_id, String partner_token,String extend,String appwalletName, final AkListener.onGooglePayListener listener) {

		// Posts the purchase to the Google pay URL. The listener gets the whole reply and its
		// code, -1002 when code is missing, with no toast for any code. Nothing is reported when a
		// listener is null.
		String url = ProxyConfig.getHost() + ProxyConfig.getUriGooglepay();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createGooglePayParams(uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						try {
							int code;
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = -1002;
							}
							if (listener != null){
								listener.onFinished(code, jsObj);
								WDLogUtil.d("getOrder Success : sendGooglePaySuccess = " + ProxyConfig.getGameId());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	public static void getGoogleWalletPay(String gameid,String gamekey,String uid, String orderid,
			String out_orderid, String server_id, String package_name,
			String product_id, String partner_token,String extend,String appwalletName, final AkListener.onGooglePayListener listener) {

		// Same reply handling as getGoogleGamePay, but the wallet URL and a body signed with the
		// payload's game id and key.
		String url = ProxyConfig.getHost() + ProxyConfig.getUriGooglewallet();
		AKHttpApi httpApi = new AKHttpApi();
		httpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createGoogleWalletPayParams(gameid,gamekey,uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend,appwalletName),
				new IHttpRequestJsonCallBack() {
					@Override
					public void callBack(JSONObject jsObj) {
						try {
							int code;
							if (jsObj.has("code")) {
								code = jsObj.getInt("code");
							} else {
								code = -1002;
							}
							if (listener != null){
								listener.onFinished(code, jsObj);
								WDLogUtil.d("getOrder Success : sendGooglePaySuccess = " + ProxyConfig.getGameId());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	 // 网页支付地址
	 public static String getWebPay(String uid, WDRoleParam roleParam, WDPayParam payParam) {
	  
	  // Nothing is sent here: generateParamsForm fills requestParams with the web pay body, and
	  // requestParams.toString() is returned for the caller to use.
	  String url = ProxyConfig.getHost() + ProxyConfig.getUriWebpay();  
	  RequestParams requestParams = new RequestParams(url);
	  AKHttpApi httpApi = new AKHttpApi();
	  httpApi.generateParamsForm(requestParams, AKHttpApi.ProxySdkHttpMethod.POST, null,createWebPayParams(uid, roleParam, payParam));
	  
	  return requestParams.toString();
	 }
	 public static String getWebGm(String uid, WDRoleParam roleParam, WDPayParam payParam) {
		  
		  // Builds the same body as getWebPay with the web GM URL.
		  String url = ProxyConfig.getHost() + ProxyConfig.getUriWebgm();
		  RequestParams requestParams = new RequestParams(url);
		  AKHttpApi httpApi = new AKHttpApi();
		  httpApi.generateParamsForm(requestParams, AKHttpApi.ProxySdkHttpMethod.POST, null,createWebPayParams(uid, roleParam, payParam));
		  
		  return requestParams.toString();
		 }
	// 本地保存用户数据josn
	public static UserData saveLocalUserInfo(Activity act, String uid,
			String passport, String password, String token, String time,
			String email, String fb_private,String newUser, String type, boolean check) {

		// passport fills both name fields of UserData. The record is written to the data file,
		// added to the login cache, autoLogin is set to YES, and it becomes ProxyConfig's current
		// user, so listeners called after this read the new account.
		UserData userData = new UserData(uid, passport, passport, password,
				token, time, email,fb_private,newUser, type, check);
		AppUtil.saveDatatoFile(userData);
		UserDateCacheUtil.saveLoginUser(act, uid, passport, password, false);
		
		// 设置自动登录
		SharedPreferencesHelper.getInstance().setCommonPreferences(act, 0,
				"data", "autoLogin", "YES");

		ProxyConfig.getInstance().setUserData(userData);

		return userData;
	}
	//本地保存第三方用户信息
	public static UserData saveLocalThridUserInfo(Activity act, String uid,
			String passport, String password, String token, String time,
			String email, String fb_private,String newUser, String type, boolean check,String bind){

		// Unlike saveLocalUserInfo, no data file is written; the third-party cache gets uid, type,
		// token, passport and the bind status, then autoLogin and the current user are set.
		UserDateCacheUtil.saveThirdLoginUser(act, uid, type, token,	passport,bind);
		UserData userData = new UserData(uid, passport, passport, password,
				token, time, email,fb_private,newUser, type, check);		
		SharedPreferencesHelper.getInstance().setCommonPreferences(act, 0,
				"data", "autoLogin", "YES");

		ProxyConfig.getInstance().setUserData(userData);
		
		return userData;
	}
	// 保存游客登录数据
	public static UserData saveLocalGuestUserInfo(Activity act, String uid,
			String passport, String password, String token, String time,
			String email, String fb_private,String newUser, String type, boolean check,String bind) {
		// Same steps as saveLocalThridUserInfo, but the account goes into the guest login cache.
		UserDateCacheUtil.saveGuestLoginUser(act, uid, type, token,	passport,bind);
		UserData userData = new UserData(uid, passport, passport, password,
				token, time, email, fb_private,newUser,type, check);
		SharedPreferencesHelper.getInstance().setCommonPreferences(act, 0,
				"data", "autoLogin", "YES");
		ProxyConfig.getInstance().setUserData(userData);

		return userData;
	}


	// 错误提示
	public static void showTips(final int code) {
		// With no current activity nothing is shown. ACCOUNTBLOCKED opens the blocking dialog;
		// every other code becomes a toast of AKHttpApi.ErroCodeMsg(code).
		if (WDSdk.getInstance().getActivity() != null){
			if (code == AKHttpApi.ACCOUNTBLOCKED){
				showAlertDialog(code);
			}else{
				ToastUtil.showToast(WDSdk.getInstance().getActivity(),
						AKHttpApi.ErroCodeMsg(code));
			}

		}
		WDLogUtil.d("");
	}
	// 错误提示
	public static void showTipsforString(String tips){
		// Shows a toast only when WDSdk has a current activity; otherwise the text is dropped.
		if (WDSdk.getInstance().getActivity() != null) {
			ToastUtil.showToast(WDSdk.getInstance().getActivity(), tips);
		}
	}
	
	public static void showAlertDialog(final int code){
		// The last Activity set by an account request is preferred over WDSdk's current one.
		Activity ac = WDSdk.getInstance().getActivity();
		if (mActivity != null) {
			ac = mActivity;
		}
		if (ac != null){
			// Resource ids are looked up through ResourcesUtil.getMainActivity(), but the text is
			// read from the chosen Activity's resources.
			String tipsStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_tips")).toString();
			String okStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_tips_button_ok")).toString();
			String message = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_blocked")).toString();
			// The contact email is appended directly to the blocked message with no separator.
			if (!"".equals(contact_email)){
				message = message + contact_email;
			}
			// The dialog cannot be cancelled with back or an outside tap; the OK handler does
			// nothing beyond the dismissal that AlertDialog performs for a button click.
			AlertDialog.Builder dialog = new AlertDialog.Builder(ac).setCancelable(false).setTitle(tipsStr).setMessage(message)
					.setPositiveButton(okStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
			dialog.show();
		}
		WDLogUtil.d("");
	}


}
