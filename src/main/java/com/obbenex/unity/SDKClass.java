/*
 * Holds the build configuration (installer name and version, update hosts and path, post URL,
 * download thread count, language, channel and game ids) and adapts the bridge calls to the login
 * and payment SDK singleton. Init registers one result callback that turns SDK result codes into
 * OnMessage strings for the native side and sets m_InitComplete when init succeeds. The lifecycle
 * methods pass each activity event on to the SDK, so they must be called from the host activity's
 * matching callbacks. The calls from the game build SDK parameter objects from the game's JSON;
 * most return "true" right away, while ExitSDK returns "false" and MakeOrder returns JSON.
 */
package com.obbenex.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.IShowLogoCallBack;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKClass {

	public static String m_szInstallerName = "t6";
	public static String m_szInstallerVersion = "t6_th_v2";
	/**
	 * These three hosts and m_strURLVersionPath reach the game through AndroidClass.VersionURL1..3
	 * and VersionURLPath.
	 */
	public static String m_strURLVersion1="203.0.113.10:8226";
	public static String m_strURLVersion2="t6th01.dl.example";
	public static String m_strURLVersion3="t6th02.dl.example";
	public static String m_strURLVersionPath = "/t6th/t6_all_version/t6_th_version/android/";

	public static String m_strPostURL = "http://t6th.info.example:8326";

	/**
	 * Stored as a string because the bridge hands back strings only.
	 */
	public static String m_szUpdateDownloadThreadCount = "5";
	public static String m_szLanguage = "th";
	static Toast toast;
    static Toast paytoast;
	/**
	 * Set only by the code-1 branch of the SDK callback and never reset; InitComplete reports it.
	 */
	public static boolean m_InitComplete = false;
	/**
	 * Sent as both "channel" and "channelId" in login messages and as "channelId" in orders.
	 */
	public static int m_channel = 1200;
	public static int m_gameid = 1000061;

	public SDKClass() {
	}

	private static void showToast(String strMsg) {
	}

    private static void showPayToast(String strMsg){
	}

	/**
	 * Sends strType, ":" and a createUser JSON envelope to the native side, e.g.
	 * "login:{"op":"createUser","device":1,...,"dataJson":{...}}". deviceid and imei hold the same
	 * DeviceGUID value. A JSONException is caught, so whatever was put before it is still sent.
	 */
	static void SendLogin(String strType,JSONObject jsonData){
		JSONObject jsonLogin = new JSONObject();
		try { 
			jsonLogin.put("op", "createUser");
			jsonLogin.put("device", 1);
			jsonLogin.put("deviceid", AndroidClass.DeviceGUID(""));
		    jsonLogin.put("imei", AndroidClass.DeviceGUID(""));
		    jsonLogin.put("channel",m_channel);
		    jsonLogin.put("channelId",m_channel);
		    jsonLogin.put("package",AndroidClass.PackageName(""));
		    jsonLogin.put("dataJson", jsonData);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidClass.OnMessage(strType + ":" +jsonLogin.toString());

	}

	static void SendBluePay(int nReview){
		// A message is sent only when nReview is 0.
		if(nReview == 0) {
			AndroidClass.OnMessage("BluePay");
		}
	}

	public static void Init(Activity activity, Bundle bundle){
		// The callback is set before init is called, so the init result (code 1) can reach the
		// switch.
		WDSdk.getInstance().setResultCallback(new WDResultCallback() {
			@Override
			public void onResult(int infoCode, JSONObject msgData) {
                /*
                  1  初始化成功 data:{
                  "game_id":"游戏id",
                  "partner_id":"在sdk中注册的渠道id"
                }
                 3  登录成功 data:{
                  "uid":"用户id",
                  "account":"帐号",
                  "token":"登录的token值"
                }
                4  登录失败 data:{}
                7  退出登录
                9  支付  data:{
                  "uid":"用户id",
                  "orderid":"订单id",
                  "serverid":"服务器id",
                  "roleid":"角色id"
                }
                12  账号退出游戏cp需直接退出游戏
                */
				switch (infoCode) {
					case 7:
						AndroidClass.OnMessage("logout");
						System.out.println("logout1");
						break;
					case 3:
						// optString and optInt give empty strings and 0 for missing keys instead
						// of throwing, so a partial response still produces a "login" message.
						JSONObject jsonData = new JSONObject();
						try {
							String userid = msgData.optString("uid");
							String account = msgData.optString("account");
							String token = msgData.optString("token");
							int thirdPartyReview = msgData.optInt("third_party_review");
                            showToast("userid:" + userid + " token:" + token);
							jsonData.put("token",token);
							jsonData.put("uid",userid);
							jsonData.put("sdk",AndroidClass.PackageName(""));
							jsonData.put("gameid",m_gameid);
							jsonData.put("account",account);
						}catch (Exception e){
							e.printStackTrace();
						}
						SDKClass.SendLogin("login", jsonData);
						System.out.println("login sucessc");
						break;
					case 5:
						// Same envelope as login but sent as "relogin", and dataJson has no gameid
						// or account.
						JSONObject jsonSidData = new JSONObject();
						try {
							String userid = msgData.optString("uid");
							String account = msgData.optString("account");
							String token = msgData.optString("token");
							jsonSidData.put("token",token);
							jsonSidData.put("uid",userid);
							jsonSidData.put("sdk",AndroidClass.PackageName(""));
						}catch (Exception e){
							e.printStackTrace();
						}
						SDKClass.SendLogin("relogin", jsonSidData);
                        break;
					case 9:
						try {
							String userid = msgData.optString("uid");
							String orderid = msgData.optString("orderid");
							String serverid = msgData.optString("serverid");
							String roleid = msgData.optString("roleid");
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					case 12:
						AndroidClass.OnMessage("exitgame");
						break;
					// The only place where m_InitComplete becomes true.
					case 1:
						try {
							String gameId = msgData.optString("game_id");
							String partnerId = msgData.optString("partner_id");
							m_InitComplete = true;

						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					case 2:
						// Code 2 runs init again against the current Unity activity rather than
						// the activity passed to Init.
						WDSdk.getInstance().init(UnityPlayer.currentActivity);
						break;
					case 4:
						AndroidClass.OnMessage("loginfailed");
						break;
					default:
						break;
				}
			}
		});
		// Init, then onCreate with the saved bundle, then the SDK language set to "th", matching
		// m_szLanguage.
		WDSdk.getInstance().init(activity);
		WDSdk.getInstance().onCreate(bundle);
		LanguageUtil.setSdkLanguage("th");
	}

	public static String InitFromGame() {
		return "true";
	}
	public static String InitComplete() {
		// Reports "true" only after the SDK callback has seen code 1.
		if (m_InitComplete)
			return "true";
		return "false";
	}

	public static void Start(Activity activity){
		WDSdk.getInstance().onStart();
	}
	public static void Pause(Activity activity){
		WDSdk.getInstance().onPause();
	}
	public static void Resume(Activity activity){
		WDSdk.getInstance().onResume();
	}

	public static void Destroy(Activity activity){
		WDSdk.getInstance().onDestroy();
	}

	public static void Stop(Activity activity){
		WDSdk.getInstance().onStop();
	}

	public static void Restart(Activity activity){
		WDSdk.getInstance().onRestart();
	}

	public static void SaveInstanceState(Activity activity,Bundle outState){
		WDSdk.getInstance().onSaveInstanceState(outState);
	}

	public static void NewIntent(Activity activity,Intent intent){
		WDSdk.getInstance().onNewIntent(intent);
	}

	public static void ActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	public static void ConfigurationChanged(Activity activity,Configuration newConfig){
		WDSdk.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * The SDK gets the back press first, on the UI thread. If it does not consume the press,
	 * "tryexit" goes to the native side so the game can decide. The "false" result is returned
	 * before the runnable has run.
	 */
	public static String ExitSDK() {
		WDSdk.getInstance().setIsCpExitGame(false);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!WDSdk.getInstance().onBackPressed()) {
					AndroidClass.OnMessage("tryexit");
				}
			}
		});
		return "false";
	}

	public static String Login() {
		// Login is done through the SDK's account switch.
		WDSdk.getInstance().switchAccount();
		System.out.println("login1");
		return "true";
	}

	public static String Logout() {
		WDSdk.getInstance().logout();
		return "true";
	}

	public static String CreateRole(String role) {
		WDRoleParam roleParam = new WDRoleParam();
		try {
			// Expects the string keys role_id, role_name, role_level, server_id and server_name,
			// e.g.
			// {"role_id":"7","role_name":"A","role_level":"1","server_id":"2","server_name":"S1"}.
			// getString throws on the first missing key, which skips the setters after it, but
			// createRole is still called with the partly filled param.
			JSONObject jsonRole = new JSONObject(role);
			roleParam.setRoleId(jsonRole.getString("role_id"));
			roleParam.setRoleName(jsonRole.getString("role_name"));
			roleParam.setRoleLevel(jsonRole.getString("role_level"));
			roleParam.setServerId(jsonRole.getString("server_id"));
			roleParam.setServerName(jsonRole.getString("server_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WDSdk.getInstance().createRole(roleParam);
		return "true";
	}

	public static String EnterGame(String strServer) {
		WDRoleParam roleParam = new WDRoleParam();
		try {
			// Reads the same five keys as CreateRole, with the same partial-fill behaviour, and
			// reports through enterGame.
			JSONObject jsonRole = new JSONObject(strServer);
			roleParam.setRoleId(jsonRole.getString("role_id"));
			roleParam.setRoleName(jsonRole.getString("role_name"));
			roleParam.setRoleLevel(jsonRole.getString("role_level"));
			roleParam.setServerId(jsonRole.getString("server_id"));
			roleParam.setServerName(jsonRole.getString("server_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WDSdk.getInstance().enterGame(roleParam);
		return "true";

	}

	public static String UpdateStart() {
		return "true";
	}
	public static String UpdateComplete() {
		return "true";
	}

	public static String EnterServer() {
		return "true";
	}

	public static String LevelUpdate(String level) {
		WDRoleParam roleParam = new WDRoleParam();
		try {
			// Reads the same five keys as CreateRole and reports through roleUpLevel.
			JSONObject jsonRole = new JSONObject(level);
			roleParam.setRoleId(jsonRole.getString("role_id"));
			roleParam.setRoleName(jsonRole.getString("role_name"));
			roleParam.setRoleLevel(jsonRole.getString("role_level"));
			roleParam.setServerId(jsonRole.getString("server_id"));
			roleParam.setServerName(jsonRole.getString("server_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WDSdk.getInstance().roleUpLevel(roleParam);
		return "true";
	}

	public static String GameCenter() {
		return "true";
	}


	public static String ChannelID() {
		return WDSdk.getInstance().getChannelId();
	}


	public static void ShowLogo(Activity activity) {
		// Shows the logo for 3000 ms; the completion callback takes no action.
		WDSdk.getInstance().showLogo(activity, 3000, new IShowLogoCallBack() {
			@Override
			public void onFinished(String result, int errCode) {
			}

		});
	}

    public static String MakeOrder(String  param) {
	   JSONObject jsonOrder = new JSONObject();
       try {
		  // The order is not sent to the SDK; the JSON goes back to the game. Input {"id":"g60"}
		  // gives
		  // {"device":1,"channelId":1200,"event":"createOrder","sdk":"<package>","goods":"g60"}.
		  // Unparsable input throws before any put, so the result is "{}".
		  JSONObject json = new JSONObject(param);
		  jsonOrder.put("device",1);
		  jsonOrder.put("channelId",m_channel);
		  jsonOrder.put("event", "createOrder");
		  jsonOrder.put("sdk",AndroidClass.PackageName(""));
		  jsonOrder.put("goods",json.getString("id"));
 		  }catch(JSONException e)
          {
     	      e.printStackTrace();
           }
	      return jsonOrder.toString();
    }

	public static String Pay(String orderJson) {
		WDPayParam payParam = new WDPayParam();
		try {
			// Maps order→cpBill, item_*→product fields, server and role fields, item_price→price
			// and serial→extension. A missing key stops the filling, but pay is still called.
			JSONObject json = new JSONObject(orderJson);
			payParam.setCpBill(json.getString("order"));
			payParam.setProductId(json.getString("item_id"));
			payParam.setProductName(json.getString("item_name"));
			payParam.setProductDesc(json.getString("item_desc"));
			payParam.setServerId(json.getString("server_id"));
			payParam.setServerName(json.getString("server_name"));
			payParam.setRoleId(json.getString("role_id"));
			payParam.setRoleName(json.getString("role_name"));
			payParam.setRoleLevel(json.getString("role_level"));
			payParam.setPrice(json.getString("item_price"));
			payParam.setExtension(json.getString("serial"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WDSdk.getInstance().pay(payParam);

		return "true";
	}

	public static String SetAlais(String alias) {
		// Registers for push with the game-supplied alias as the account.
		XGPushManager.registerPush(UnityPlayer.currentActivity.getBaseContext(), alias);
		return "true";
	}


	public static String Share(String fbparams) {
       try {
		   // Both "url" and "imageurl" are required. If either is missing, the JSONException skips
		   // the share call, but the result is still "true". The share type is always an image
		   // share.
		   JSONObject json = new JSONObject(fbparams);
		   String Url = json.getString("url");
		   String ImageUrl = json.getString("imageurl");

		   FacebookInterface.OnFacebookGameShareListener GameShareListener = new FacebookInterface.OnFacebookGameShareListener() {
			   @Override
			   public void onFacebookGameShareFinished(int errCode, String errMsg) {
			   }
		   };
           WDSdk.getInstance().FBGameShare("share_type_image", Url, ImageUrl, GameShareListener);
	    }catch(JSONException e)
           	{
              e.printStackTrace();
			}
		return "true";

	}
	public static String Invit(String fbparams) {
		try {
			// As with Share, a missing "url" or "imageurl" skips the invite call, while "true" is
			// still returned.
			JSONObject json = new JSONObject(fbparams);
			String ApplinkUrl = json.getString("url");
			String PreviewImageUrl = json.getString("imageurl");

			FacebookInterface.OnFacebookGameInviteListener GameInviteListener = new FacebookInterface.OnFacebookGameInviteListener() {
				@Override
				public void onFacebookGameInviteFinished(int errCode, String errMsg) {
				}
			};
			WDSdk.getInstance().FBGameInvite(ApplinkUrl, PreviewImageUrl, GameInviteListener);
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return "true";

	}

	public static void BuriedPoint(String param){
   }

   public static void BluePay(String param){

	}
}
