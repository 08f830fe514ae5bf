/*
 * Keeps account, login-mode, purchase-retry, expansion-file and floating-view state in several
 * private SharedPreferences files, and mirrors the account-name list and game ids to a Base64 JSON
 * file on external storage. Record sets such as order ids and wallet entries are whole maps
 * serialized as one JSON string per key: each method reads that string, turns it into a map with
 * getMapForJson, edits it, and writes it back with commit. saveLoginUser writes the preferences
 * first and then rewrites the external file through saveCacheDataToSDCard. Password and user-list
 * reads fall back to getCacheDataFromSDCard when the preference key is absent. Every method is
 * static, and each call reopens its preferences file, so no state is held in memory between calls.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDateCacheUtil {

	/**
	 * AddGoogleRecord drops an order id once its attempt count reaches this value. For example,
	 * the ninth call for an id stores "9", and the tenth call returns 10 and deletes the entry, so
	 * the next call starts again at 1.
	 */
	public static final int OrderIdRecordMax = 10;

	// key : DKMGlobalUserInfo, type: sharepreference, des: 账号基本信息
	// key : AllLoginUser, type: Map<String, String>, des:key用户名, value:密码
	// key : LastLoginName, type: String, des:上次登陆的用户名
	// key : isMobile, type: Boolean, des:上次登陆的用户名类型
	// key : isThird, type: Boolean, des:是否是第三方登录
	// key : bind, type: Boolean, des:是否明确绑定账号
	// key : loginType, type: String, des:最近一次登录方式 1访客 2facebook 3wonder账号
	// 5Game Center 6google
	// key : nickName, type: String, des:网络用户昵称
	// key : isNeedBindTips, type: Boolean, des:是否需要提示绑定账号 true需要

	// key : isShow, type: Boolean, des:是否显示 FLOATVIEW
	// key : FloatViewYPosition, type: float, des:FloatView y 坐标

	// key : DKMGlobalOrderInfo, 控制应用内的order id 补单
	// key : AllOrderId, 每个OrderId尝试次数的记录，

	// key : macId, type: String, des:Mac地址
	// key : autoLogin, Boolean, des:是否自动登录, true开启
	// key : autoLoginType, Boolean, des:登录方式选择状态, 默认true

	// 作用不明
	// key : userCenterWork, Boolean, des:控制显示用户中心按钮, true显示
	// key : canguestlogin, Boolean, des:控制是否可以访客登陆, true

	// key : PlatformConfig, des: PLATFORM配置信息
	// key : AK_WALLET, String, des:钱包补单功能, true开启

	private static final String DKM_USERINFO = "DKMGlobalUserInfo";
	/**
	 * Each entry in this file is keyed by order id, and its value is the caller's JSON object plus
	 * the fields ordertype and ordertime, the time in seconds. Entries are pruned by
	 * CheckGoogleWallet.
	 */
	private static final String DKM_WALLETORDERIDINFO = "DKMWalletOrderInfo";

	/**
	 * Holds the retry counts used by AddGoogleRecord, with each count stored as a decimal string
	 * under its order id.
	 */
	private static final String DKM_ORDERIDINFO = "DKMGlobalOrderInfo";

	/**
	 * Holds at most two entries, keyed "main" and "patch", each a nested JSON string with the
	 * size, version and name of an expansion file.
	 */
	private static final String DKM_GOOGLEAPKEXPINFO = "DKMGoogleApkExpInfo";

	/**
	 * md5加密
	 * @param str
	 * @return
	 */
	public static String Md5(String str) {
		// Returns the digest as lowercase hex; an exception other than the missing-algorithm case
		// propagates to the caller.
		byte[] digest = null;
		try {
			// A null or empty input returns "" without hashing, so the caller cannot tell it apart
			// from the missing-algorithm case below.
			if (TextUtils.isEmpty(str)) {
				return "";
			} else {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// getBytes() uses the platform default charset, which is UTF-8 on Android, so the
				// same text always hashes to the same value on the device.
				md5.update(str.getBytes());
				digest = md5.digest();

				StringBuffer hexString = new StringBuffer();
				for (int index = 0; index < digest.length; index++) {
					// Java bytes are signed, so the mask maps them to 0..255. For example, byte -1
					// becomes 255 and then "ff".
					int number = digest[index] & 0xFF;
					String hex = Integer.toHexString(number);
					// toHexString drops leading zeros. Padding values 0..15 keeps every byte at
					// two characters (10 becomes "0a"), so the 16-byte digest always gives 32
					// characters.
					if (number <= 15) {
						hex = "0" + hex;
					}
					hexString.append(hex);
				}
				return hexString.toString();
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 控制是否开启google apk扩展文件检查，false不开启。
	 * @param context
	 * @param state
	 */
	public static void setCheckGoogleApkExpState(Context context, boolean state){
		// The flag is stored as the string "YES" or "NO" rather than as a boolean.
		// getCheckGoogleApkExpState reads the same helper, key and arguments.
		SharedPreferencesHelper.getInstance().setCommonPreferences(context,
                0, "data",
                "CheckGoogleApkExp", (state == true)?"YES":"NO");
	}
    public static boolean getCheckGoogleApkExpState(Context context){
    	String state = SharedPreferencesHelper.getInstance().getCommonPreferences(context,
                0, "data",
                "CheckGoogleApkExp", "NO");
    	
    	// Only the exact string "YES" counts as enabled. The default "NO", or any other stored
    	// text, reads as false.
    	if(state.equals("YES")){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
	
	
	/**
	 * 设置google apk扩展文件相关信息
	 * @param context
	 * @param mIsMain
	 * @param mFileVersion
	 * @param mFileSize
	 * @param mApkExpName
	 */
    public static void setGoogleApkExp(Context context, boolean mIsMain, int mFileVersion, long mFileSize, String mApkExpName) {
		SharedPreferences sp = context.getSharedPreferences(DKM_GOOGLEAPKEXPINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Map<String, String> expInfoSet = null;
		// A missing or empty stored value starts a new map. Otherwise the stored text must be
		// valid JSON, because getMapForJson returns null on a parse failure and the map is used
		// directly below.
		String jsonExp = sp.getString("GoogleApkExp", null);
		if (jsonExp != null && !"".equals(jsonExp)) {
			expInfoSet = getMapForJson(new String(jsonExp));
		} else {
			expInfoSet = new HashMap<String, String>();
		}
		
		//首先删除之前的记录
		if(expInfoSet.containsKey((mIsMain == true)?"main":"patch")){
			expInfoSet.remove((mIsMain == true)?"main":"patch");
		}

		// The slot value is itself JSON text, so the stored string nests escaped JSON, for example
		// {"main":"{\"FileSize\":100,...}"}.
		JSONObject js = new JSONObject();
		try {
			js.put("FileSize", mFileSize);
			js.put("FileVersion", mFileVersion);
			js.put("ApkExpName", mApkExpName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A true mIsMain writes the "main" slot and false writes the "patch" slot, so saving one
		// never changes the other.
		expInfoSet.put((mIsMain == true)?"main":"patch",js.toString());
		
		JSONObject httpV = new JSONObject(expInfoSet);
		editor.putString("GoogleApkExp", httpV.toString());
		editor.commit();
		WDLogUtil.d("GoogleApkExp:" + mIsMain + ":" + mFileVersion + ":" + mFileSize + ":" + mApkExpName);
	}
    
    /**
     * 获取google apk扩展文件相关信息
     * @param context
     * @param mIsMain
     * @return
     */
    public static String getGoogleApkExp(Context context, boolean mIsMain) {
		SharedPreferences sp = context.getSharedPreferences(DKM_GOOGLEAPKEXPINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Map<String, String> expInfoSet = null;
		String jsonExp = sp.getString("GoogleApkExp", null);
		// Returns the raw inner JSON text for the requested slot. It returns "" when nothing has
		// been saved or when only the other slot exists, so callers must check for "" before
		// parsing.
		if (jsonExp != null && !"".equals(jsonExp)) {
			expInfoSet = getMapForJson(new String(jsonExp));
		} else {
			expInfoSet = new HashMap<String, String>();
			return "";
		}

		if(expInfoSet.containsKey((mIsMain == true)?"main":"patch")){
			return expInfoSet.get((mIsMain == true)?"main":"patch");
		}
		
		return "";
	}
	
	/**
	 * 清空应用内订单号记录
	 * @param context
	 */
	public static void ClearGoogleOrderIdRecord(Context context){
		SharedPreferences sp = context.getSharedPreferences(DKM_ORDERIDINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Writes an empty string instead of removing the key. Every reader treats "" the same as
		// absent and starts with an empty map.
		editor.putString("AllOrderId", "");
		editor.commit();
	}
	
	/**
	 * 增加应用内订单号记录
	 * @param context
	 * @param OrderId
	 * @return
	 */
	public static int AddGoogleRecord(Context context, String OrderId){
		SharedPreferences sp = context.getSharedPreferences(DKM_ORDERIDINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		Map<String, String> OrderIdSet = null;
		String jsonID = sp.getString("AllOrderId", null);
		if (jsonID != null && !"".equals(jsonID)) {
			OrderIdSet = getMapForJson(new String(jsonID));
		} else {
			OrderIdSet = new HashMap<String, String>();
		}
				
		// A new id starts at 1, and a known id gets its stored count plus one. The stored value
		// must parse as an integer, or parseInt throws.
		int iOrderCount = 1;
		//首先看找没有记录
		if(OrderIdSet.containsKey(OrderId)){
			String strTemp = OrderIdSet.get(OrderId);
			iOrderCount = Integer.parseInt(strTemp) + 1;
		}
		
		//有，则累加，并重新
		if(iOrderCount >= OrderIdRecordMax){//为避免记录过多，需要记录次数大于一定值，则直接删除
			OrderIdSet.remove(OrderId);
		}
		else{
			OrderIdSet.put(OrderId, "" + iOrderCount);
		}
		
		JSONObject httpV = new JSONObject(OrderIdSet);
		editor.putString("AllOrderId", httpV.toString());
		editor.commit();
		
		return iOrderCount;
	}
	
	/**
	 * Builds a new map from storage on each call, so changes to the returned map are not saved.
	 * The result is null if the stored text is not valid JSON.
	 */
	public static Map<String, String> getGoogleOrderId(Context context){
		SharedPreferences sp = context.getSharedPreferences(DKM_ORDERIDINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Map<String, String> OrderIdSet = null;
		String jsonID = sp.getString("AllOrderId", null);
		if (jsonID != null && !"".equals(jsonID)) {
			OrderIdSet = getMapForJson(new String(jsonID));
		} else {
			OrderIdSet = new HashMap<String, String>();
		}
		
		return OrderIdSet;
	}
	
	
	/**
	 * 获取google钱包补单记录
	 * @param context
	 * @return
	 */
	public static Map<String, String> getGoogleWalletRecord(Context context){
		SharedPreferences sp = context.getSharedPreferences(DKM_WALLETORDERIDINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		Map<String, String> OrderIdSet = null;
		String jsonID = sp.getString("AllOrderId", null);
		if (jsonID != null && !"".equals(jsonID)) {
			OrderIdSet = getMapForJson(new String(jsonID));
		} else {
			OrderIdSet = new HashMap<String, String>();
		}
		
		return OrderIdSet;
	}
	
	
	/**
	 * 清空google钱包补单记录
	 * @param context
	 */
	public static void ClearGoogleWalletOrderIdRecord(Context context){
		SharedPreferences sp = context.getSharedPreferences(DKM_WALLETORDERIDINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("AllOrderId", "");
		editor.commit();
	}
	
	/**
	 * 24小时后清空google钱包补单记录
	 * @param context
	 */
	public static void CheckGoogleWallet(Context context){
		
		// Does nothing unless the platform config value AK_WALLET is exactly "true". The same
		// check gates AddGoogleWalletRecord.
		String AK_WALLET = PlatformConfig.getInstance().getData(
				"AK_WALLET", "");
		if(AK_WALLET.equals("true")){
			// The limit is in seconds (86400) to match ordertime, which AddGoogleWalletRecord
			// stores as currentTimeMillis / 1000.
			long DayTimeOut = 24 * 60 * 60; //24小时设定
			
			SharedPreferences sp = context.getSharedPreferences(DKM_WALLETORDERIDINFO,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			Map<String, String> OrderIdSet = null;
			String jsonID = sp.getString("AllOrderId", null);
			if (jsonID != null && !"".equals(jsonID)) {
				OrderIdSet = getMapForJson(new String(jsonID));
			} else {
				OrderIdSet = new HashMap<String, String>();
			}
			
			//解析
			Iterator<Map.Entry<String, String>> OrderIdSetIt = OrderIdSet.entrySet().iterator();
			Map.Entry<String, String> Entry;  
			  
			while (OrderIdSetIt.hasNext()) {  
			    Entry = (Map.Entry<String, String>) OrderIdSetIt.next();  
			    
			    String strCur = Entry.getValue();
			    long orderTime = 0;
			    JSONObject httpInfo = null;
				try {
					httpInfo = new JSONObject(strCur);
					// If an entry cannot be parsed or has no ordertime, orderTime stays 0. The age
					// is then the whole current epoch time, so such entries are always removed.
					orderTime       = httpInfo.optLong("ordertime", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Deleting through the iterator avoids ConcurrentModificationException. Example:
				// with ordertime 1000 and a current time of 90000, the age is 89000, which is more
				// than 86400, so the entry is removed; an age of exactly 86400 is kept.
				if((Long.valueOf(System.currentTimeMillis() / 1000) - orderTime) > DayTimeOut){
					//超时则删除该记录
					OrderIdSetIt.remove();
				}
			}
			
			// The map is written back even when nothing was removed, which keeps the stored text
			// in the form the JSONObject serializer produces.
			JSONObject httpV = new JSONObject(OrderIdSet);
			editor.putString("AllOrderId", httpV.toString());
			editor.commit();	
		}
	}
	
	/**
	 * 增加google钱包补单记录 OrderId
	 * @param context
	 * @param OrderId
	 * @param walletExtend
	 * @param OrderType
	 */
	public static void AddGoogleWalletRecord(Context context, String OrderId, String walletExtend, int OrderType){
		//检查是否支持钱包功能
		
		String AK_WALLET = PlatformConfig.getInstance().getData(
				"AK_WALLET", "");
		if(AK_WALLET.equals("true")){
			SharedPreferences sp = context.getSharedPreferences(DKM_WALLETORDERIDINFO,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			
			Map<String, String> OrderIdSet = null;
			String jsonID = sp.getString("AllOrderId", null);
			if (jsonID != null && !"".equals(jsonID)) {
				OrderIdSet = getMapForJson(new String(jsonID));
			} else {
				OrderIdSet = new HashMap<String, String>();
			}
			
			// Re-reads the same stored string only to test whether the id exists. Both maps come
			// from one snapshot, so updates go into OrderIdSet.
			Map<String, String> OrderIdSetExits = getGoogleWalletRecord(context);
			
			//添加，如果存在则更新  OrderId walletExtend
			if(OrderIdSetExits.containsKey(OrderId)){
				//存在则更新
				 String strCur = OrderIdSetExits.get(OrderId);
				 long orderTime = 0;
				 JSONObject httpInfo = null;
					try {
						httpInfo = new JSONObject(strCur);
						// The old record's ordertime is kept so that the 24-hour window in
						// CheckGoogleWallet counts from the first time the id was recorded.
						orderTime       = httpInfo.optLong("ordertime", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				 

					
				JSONObject jsTemp = null;
				try {
					// walletExtend must be JSON object text. If it is not, the constructor throws,
					// jsTemp stays null, and the existing entry is left as it was.
					jsTemp = new JSONObject(walletExtend);
					jsTemp.put("ordertype", OrderType);
					// Example: an id first recorded at time 1000 and added again at 50000 keeps
					// 1000. An old record with no valid time gets the current time.
					if(orderTime == 0){//没有旧时间，使用当前时间
						jsTemp.put("ordertime", System.currentTimeMillis() / 1000);
					}
					else{//使用老的时间
						jsTemp.put("ordertime", orderTime);
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				if(jsTemp != null){
					OrderIdSet.put(OrderId, jsTemp.toString());
				}
			}
			else{//添加
				JSONObject jsTemp = null;
				try {
					// A new id always gets the current time in seconds. If walletExtend does not
					// parse, nothing is added for it.
					jsTemp = new JSONObject(walletExtend);
					jsTemp.put("ordertype", OrderType);
					jsTemp.put("ordertime", System.currentTimeMillis() / 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				if(jsTemp != null){
					OrderIdSet.put(OrderId, jsTemp.toString());
				}
			}
			
			JSONObject httpV = new JSONObject(OrderIdSet);
			editor.putString("AllOrderId", httpV.toString());
			editor.commit();
		}
	}
	
	// 保存用户登陆信息
	public static void saveLoginUser(Context context, String uid,
			String username, String password, boolean isMobile) {
		// Neither username nor password may be null, because trim() is called on them. After
		// trimming, " bob " and "bob" are stored as the same account.
		username = username.trim();
		password = password.trim();
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LastLoginName", username);
		editor.putBoolean("isMobile", isMobile);//手机号
		Map<String, String> usersSet = null;
		String jsonuser = sp.getString("AllLoginUser", null);
		// Falls back to the external file only when the key is null. A stored "" goes straight to
		// a new map.
		if (jsonuser == null) {
			// 从sdcard 中读取
			jsonuser = getCacheDataByKey(context, "AllLoginUser");
		}
		if (jsonuser != null && !"".equals(jsonuser)) {
			usersSet = getMapForJson(new String(jsonuser));
		} else {
			usersSet = new HashMap<String, String>();
		}

		if (usersSet.containsKey(username)) {
			usersSet.remove(username);
		}
		// An account that already exists gets its password replaced, so each name keeps one entry.
		usersSet.put(username, password);
		JSONObject userJS = new JSONObject(usersSet);
		editor.putString("AllLoginUser", userJS.toString());
		// Marks this as an account login: not third-party, not guest, bound, loginType "3", with
		// the uid all in the same commit as the user map.
		editor.putBoolean("isThird", false);
		editor.putBoolean("guestLoin", false);
		editor.putBoolean("bind", true);
		editor.putString("loginType", "3");
		editor.putString("uid", uid);
		editor.putBoolean("isThird", false);

		editor.commit();

		// The game-id list is kept only in the external file, as ids joined by a separator
		// character. For example, "10" followed by "20" with the current id 30 becomes the two old
		// ids and then 30 on the end; an id already in the list is not added again.
		String gameIds = getCacheDataByKey(context, "gameids");
		if (gameIds == null || "".equals(gameIds)) {
			gameIds = ProxyConfig.getGameId();
		} else {
			if (!Arrays.asList(gameIds.split("\u2211")).contains(ProxyConfig.getGameId())) {
				gameIds += "\u2211" + ProxyConfig.getGameId();
			}
		}

		// 保存至sd卡中: shared storage gets the account names only, the passwords stay in the
		// app's private preferences.
		Map<String, String> sdUsers = new HashMap<String, String>();
		for (String name : usersSet.keySet()) {
			sdUsers.put(name, "");
		}
		Map<String, String> cacheData = new HashMap<String, String>();
		cacheData.put("LastLoginName", username);
		cacheData.put("AllLoginUser", new JSONObject(sdUsers).toString());
		cacheData.put("gameids", gameIds);
		JSONObject chJS = new JSONObject(cacheData);
		String gameInfoJsonStr = chJS.toString();

		// getCacheDataFromSDCard reads only the first line of the file, so this encoded payload
		// must be a single line to be read back.
		String base64str = Base64.encode(gameInfoJsonStr.getBytes());
		// The whole file is overwritten, so the user list in it is rebuilt from the full
		// preference map each time.
		saveCacheDataToSDCard(context, base64str);
	}

	// 保存第三方登录用户数据
	public static void saveThirdLoginUser(Context context, String uid,
			String logintype, String token, String nickname, String isbinded) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", uid);
		editor.putString("loginType", logintype);
		editor.putString("loginToken", token);
		editor.putString("nickName", nickname);
		// isbinded must not be null. Only "1" counts as bound, and any other value stores false.
		editor.putBoolean("bind", isbinded.equals("1"));
		editor.putString("LastLoginName", nickname);
		editor.putBoolean("isThird", true);
		editor.commit();
		// The guest flag is cleared in a second, separate commit after the login fields are saved.
		setIsGuestLogin(context, false);
	}

	public static boolean isBind(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("bind", false);
	}

	public static boolean isThirdLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("isThird", false);
	}

	/**
	 * Returns -1 when loginType is missing, or when it is not an integer such as "".
	 */
	public static int getThirdLoginType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Stored as a string ("1", "2", "3", ...) by every save method.
		try {
			return Integer.parseInt(sp.getString("loginType", "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}

	}

	// 保存游客登录数据
	public static void saveGuestLoginUser(Context context, String uid,
			String logintype, String token, String nickname, String isbinded) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", uid);
		editor.putString("loginType", logintype);
		editor.putString("loginToken", token);
		editor.putString("nickName", nickname);
		editor.putString("LastLoginName", nickname);
		// Stores the same fields as saveThirdLoginUser, but with isThird false and the guest flag
		// set afterwards.
		editor.putBoolean("bind", isbinded.equals("1"));
		editor.putBoolean("isThird", false);
		editor.commit();
		setIsGuestLogin(context, true);
	}

	public static String getLastLoginUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("uid", "");
	}

	public static void setIsGuestLogin(Context context, boolean isGuestLogin) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key "guestLoin" is spelled this way in saveLoginUser and isGuestLogin too, so all
		// three must use the same spelling.
		editor.putBoolean("guestLoin", isGuestLogin);
		editor.commit();
	}

	public static boolean isGuestLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("guestLoin", false);
	}

	public static void setIsNeedBindTips(Context context, boolean isNeedBindTips) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isNeedBindTips", isNeedBindTips);
		editor.commit();
	}

	public static boolean isNeedBindTips(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Defaults to true, so the tip shows until setIsNeedBindTips(false) has been saved.
		return sp.getBoolean("isNeedBindTips", true);
	}

	public static String getLastLoginUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("LastLoginName", "");
	}

	public static boolean getLastLoginUserType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Defaults to true when nothing has been saved, while saveLoginUser always writes an
		// explicit value.
		return sp.getBoolean("isMobile", true);
	}

	public static String getGuestLoginUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Returns null, not "", when the key is absent.
		return sp.getString("GuestLoginName", null);
	}

	public static String getLoginType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("loginType", "");

	}

	/**
	 * Maps the numeric codes 1, 2, 3, 5 and 6 to label strings. Any other code, such as "4", is
	 * returned unchanged, and a missing value gives "".
	 */
	public static String getLoginTypeStr(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		String type = sp.getString("loginType", "");
		if (type.equals("1")) {
			type = "visitors";
		} else if (type.equals("2")) {
			type = "facebook";
		} else if (type.equals("3")) {
			type = "wonder";
		} 
		else if (type.equals("5")) {
			type = "gamecenter";
		} else if (type.equals("6")) {
			type = "google";
		}
		return type;

	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("loginToken", "");

	}

	public static String getNickName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("nickName", "");

	}

	public static Set<String> getAllLoginUser(Context context) {
		Set<String> keys = null;
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		String jsonuser = sp.getString("AllLoginUser", null);
		// Unlike getPasswordByUsername, a blank or whitespace-only stored value also falls back to
		// the external file. The result is null when neither source has a list.
		if (jsonuser != null && jsonuser.trim().length() > 0) {
			Map<String, String> usersSet = getMapForJson(new String(jsonuser));
			keys = usersSet.keySet();
		} else {
			// 从sdcard 中读取
			keys = getAllLoginUserBySDCard(context);
		}
		return keys;
	}

	public static Set<String> getAllLoginUserBySDCard(Context context) {
		Set<String> keys = null;
		Map<String, String> cacheData = getCacheDataFromSDCard(context);
		// Returns null when there is no file, no user entry, or the JSON is invalid. Names come
		// from the map keys.
		if (cacheData != null && cacheData.containsKey("AllLoginUser")) {
			String userStr = cacheData.get("AllLoginUser");
			Map<String, String> usersSet = getMapForJson(new String(userStr));
			keys = usersSet.keySet();
		}
		return keys;
	}

	public static String getPassWordBySDCardUserName(Context context,
			String username) {
		Map<String, String> cacheData = getCacheDataFromSDCard(context);
		if (cacheData != null && cacheData.containsKey("AllLoginUser")) {
			String userStr = cacheData.get("AllLoginUser");
			Map<String, String> usersSet = getMapForJson(new String(userStr));
			// saveLoginUser writes the external map with empty values, so names saved by it return
			// "" here.
			if (usersSet.containsKey(username)) {
				return usersSet.get(username);
			}
		}
		return "";
	}

	public static String getPasswordByUsername(Context context, String username) {
		String password = "";
		// A null or empty username returns "" without reading storage.
		if (username == null || "".equals(username)) {
			return password;
		}
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		String jsonuser = sp.getString("AllLoginUser", null);
		// When preferences have no list, the external file holds names with empty passwords, so
		// the lookup returns "" for those names.
		if (jsonuser == null) {
			// 从sdcard 中读取
			jsonuser = getCacheDataByKey(context, "AllLoginUser");
		}
		if (jsonuser != null && jsonuser.trim().length() > 0) {
			Map<String, String> usersSet = getMapForJson(new String(jsonuser));
			if (usersSet.containsKey(username)) {
				return usersSet.get(username);
			}
		}
		return password;
	}

	public static boolean getCanAutoLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("autoLogin", false);

	}

	public static void setCanAutoLogin(Context context, boolean isLogin) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autoLogin", isLogin);
		editor.commit();
	}

	public static boolean getUserCenterCanWord(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("userCenterWork", false);
	}

	public static void setUserCenterCanWord(Context context, boolean canWord) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("userCenterWork", canWord);
		editor.commit();
	}

	public static boolean getCanGuestLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("canguestlogin", false);
	}

	public static void setCanGuestLogin(Context context, boolean can) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("canguestlogin", can);
		editor.commit();
	}

	public static boolean getCanThirdLogin(Context context, boolean can) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		int qqLogin = sp.getInt("qq", 0);
		int weiboLogin = sp.getInt("weibo", 0);
		int wxLogin = sp.getInt("wx", 0);
		return sp.getBoolean("", can);
	}

	public static void setCanThirdLogin(Context context,
			Map<String, Integer> threeLoginType) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// All three keys must be present, because a missing key gives null, and unboxing it for
		// putInt throws.
		editor.putInt("qq", threeLoginType.get("qq"));
		editor.putInt("weibo", threeLoginType.get("weibo"));
		editor.putInt("wx", threeLoginType.get("wx"));
		editor.commit();
	}

	public static boolean getIsAutoLoginChoose(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Defaults to true until setIsAutoLoginChoose stores a value.
		return sp.getBoolean("autoLoginType", true);
	}

	public static void setIsAutoLoginChoose(Context context, boolean isLogin) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("autoLoginType", isLogin);
		editor.commit();
	}

	// 保存用户macid
	public static void setMacId(Context context, String macId) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("macId", macId);
		editor.commit();
	}

	// 获取用户macid
	public static String getMacId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getString("macId", "");
	}

	// 保存是否是第一次启动
	public static void setFisrtBoot(Context context, boolean isFirstBoot) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstboot", isFirstBoot);
		editor.commit();
	}

	// 获取是否是第一次启动
	public static boolean isFirstBoot(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// Reports true until setFisrtBoot(false) is saved.
		return sp.getBoolean("firstboot", true);
	}

	// 每天第一次启动
	public static boolean isTodayFirstBoot(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// The previous date is read before today's date is stored, so the first call on a date
		// returns true and later calls that day return false. The first call ever, with no stored
		// date, also returns true.
		String bootDat = sp.getString("bootDate", null);
		// The date uses the device's default time zone, so the day changes at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ctoday = sdf.format(new Date());
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bootDate", ctoday);
		editor.commit();// 保存启动日期
		if (!ctoday.equals(bootDat)) {
			return true;
		}
		return false;
	}

	// 保存游戏数据信息到sd下
	public static void saveCacheDataToSDCard(Context mContext, String gameInfo) {
		// When external storage is not mounted writable, the call silently writes nothing.
		if (isSDCardMounted()) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			File dir = new File(sdDir.getPath() + "/dkmgame");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String filename = dir.getPath() + "/data.txt";
			File file = new File(filename);
			BufferedWriter writer = null;
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileWriter opens without append, so the file holds only the latest payload.
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(gameInfo);
				writer.flush();
			} catch (IOException e) {
				// Write errors are only printed. The caller gets no signal that the mirror was not
				// updated.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

    /**
     * Returns null when the file is missing or unreadable, or when the key is absent, so callers
     * treat null as "no mirror value".
     */
    public static String getCacheDataByKey(Context mContext, String key) {
        Map<String, String> cacheData = getCacheDataFromSDCard(mContext);
        if (cacheData != null && cacheData.containsKey(key)) {
            return cacheData.get(key);
        } else {
            return null;
        }
    }

	// 从sd卡获取游戏信息
	public static Map<String, String> getCacheDataFromSDCard(Context mContext) {
		// Stays null when storage is not mounted, the directory or file is missing, or decoding or
		// JSON parsing fails.
		Map<String, String> result = null;
		if (isSDCardMounted()) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			File dir = new File(sdDir.getPath() + "/dkmgame");
			if (!dir.exists()) {
				return null;
			}

			String filename = dir.getPath() + "/data.txt";
			File file = new File(filename);
			if (!file.exists()) {
				return null;
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				// Only the first line is decoded. An empty file gives a null line, which is caught
				// by the generic handler and leaves result null.
				String cacheString = reader.readLine();
				result = getMapForJson(new String(Base64.decode(cacheString)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

		}
		return result;
	}

	// 判断SD是否可以写
	public static boolean isSDCardMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts. A read-only mount returns false, which also stops
		// getCacheDataFromSDCard from reading.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}

	/*** 设置是否显示FloatView 状态 ***/
	public static void setFloatViewStatus(Context context, boolean isShow) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShow", isShow);
		editor.commit();
	}

	/*** 获取是否显示FloatView 状态 ***/
	public static boolean getFloatViewStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		return sp.getBoolean("isShow", false);
	}

	/****** 保存 FloatView Y坐标 ********/
	public static void saveFloatViewYPosition(Context context, float yPosition) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("FloatViewYPosition", yPosition);
		editor.commit();
	}

	/****** 获取 FloatView Y坐标 ********/
	public static float getFloatViewYPosition(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DKM_USERINFO,
				Context.MODE_PRIVATE);
		// -1f means no position has been saved yet.
		return sp.getFloat("FloatViewYPosition", -1f);
	}

	// json格式转map
	public static Map<String, String> getMapForJson(String jsonStr) {
		JSONObject jsonObj;
		Map<String, String> valueMap = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			Iterator<String> keyIter = jsonObj.keys();
			String key;
			String value;
			valueMap = new HashMap<String, String>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObj.getString(key);
				valueMap.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including null input, returns null instead of an empty map, so
			// callers must check for null.
			valueMap = null;
		}
		return valueMap;
	}

}
