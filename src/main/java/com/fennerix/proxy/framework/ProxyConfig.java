/*
 * Holds the SDK's process-wide state in static fields: settings read from a properties file in
 * assets, login and bind flags, and one listener slot per kind of account or order request.
 * load(context) must succeed before the typed getters return anything but an empty string or
 * false. The singleton instance adds only the current UserData, which stays null until setUserData
 * runs.
 */
package com.fennerix.proxy.framework;

import android.content.Context;
import android.os.Environment;

import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 配置：游戏的部署参数（assets 中的配置文件，只读一次），登录状态，各个请求的监听器，以及当前用户。
 */
public class ProxyConfig {
	/** assets 中的配置文件 */
	public static final String CONFIG_FILE = "wdsdk_config.properties";

	/**
	 * Shared by every getter, and empty until a load succeeds.
	 */
	private static final Properties config = new Properties();
	/**
	 * Set only after a complete read, so a failed load leaves it false and the next load call
	 * tries again.
	 */
	private static boolean loaded = false;

	/**
	 * A public, mutable static with no accessor in this class.
	 */
	public static int IsPullOff = 0;
	private static boolean loginState = false;
	private static boolean bindMode = false;
	private static boolean floatEnable = false;

	/**
	 * Each slot holds one listener at a time. A later setter call replaces the earlier one, and a
	 * getter returns null until its setter has run.
	 */
	private static AkListener.onLoginListener loginListener;
	private static AkListener.onRegisterListener registerListener;
	private static AkListener.onThirdLoginListener thirdLoginListener;
	private static AkListener.onChangePasswordListener changePasswordListener;
	private static AkListener.onForgetAccountListener forgetAccountListener;
	private static AkListener.onAccountBindListener accountBindListener;
	private static AkListener.onOrderListener orderListener;
	private static AkListener.onCheckOrderListener checkOrderListener;
	private static AkListener.onActiveListener activeListener;

	private static ProxyConfig instance;
	private UserData userData;

	/**
	 * Creates the instance lazily. It is synchronized, so two threads calling at once get the same
	 * instance and therefore the same UserData.
	 */
	public static synchronized ProxyConfig getInstance() {
		if (instance == null) {
			instance = new ProxyConfig();
		}
		return instance;
	}

	/**
	 * 读取配置文件，并把每一项交给 PlatformConfig；已读过则不再读。
	 */
	public static synchronized void load(Context context) {
		// A null context returns silently, without logging, and leaves loaded false.
		if (loaded || context == null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			// Reading through a UTF-8 reader lets values hold non-ASCII text directly.
			// Properties.load(InputStream) would read the bytes as ISO-8859-1.
			config.load(new InputStreamReader(in, "UTF-8"));
			in.close();
			// Every key and value is handed to PlatformConfig once, here. This class keeps its own
			// copy in config for the getters below.
			for (String key : config.stringPropertyNames()) {
				PlatformConfig.getInstance().setData(key, config.getProperty(key));
			}
			loaded = true;
		} catch (Exception e) {
			// Any failure, including a missing asset file, is logged and swallowed, so callers
			// keep seeing the defaults.
			WDLogUtil.e("read " + CONFIG_FILE + " fail", e);
		}
	}

	private static String get(String key) {
		// A missing key yields an empty string, never null, so the string getters need no null
		// check.
		return config.getProperty(key, "");
	}

	/**
	 * Instance wrapper over the same static lookup. Any key in the file can be read this way,
	 * including keys with no typed getter.
	 */
	public String getConfig(String key) {
		return get(key);
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public static String getGameId() { return get("game_id"); }
	public static String getSecretKey() { return get("secret_key"); }
	public static String getPartnerId() { return get("partner_id"); }
	public static String getAdChannel() { return get("ad_channel"); }
	public static String getPkgChannel() { return get("pkg_channel"); }
	public static String getHost() { return get("host"); }
	public static String getVERSION() { return get("version"); }
	public static String getOrientation() { return get("orientation"); }
	public static String getCustomQQ() { return get("custom_qq"); }
	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case. "1", "yes" and a missing
	 * key all read as false.
	 */
	public static boolean isDebugMode() { return Boolean.parseBoolean(get("debug_mode")); }
	public static boolean isLanguageModifiable() { return Boolean.parseBoolean(get("language_modifiable")); }
	public static boolean isUseSingleResPack() { return Boolean.parseBoolean(get("use_single_res_pack")); }

	public static String getUriActive() { return get("uri_active"); }
	public static String getUriReport() { return get("uri_report"); }
	public static String getUriRegister() { return get("uri_register"); }
	public static String getUriLogin() { return get("uri_login"); }
	public static String getUriAccountbind() { return get("uri_accountbind"); }
	public static String getUriAccountbindV2() { return get("uri_accountbind_v2"); }
	public static String getUriChangePwd() { return get("uri_changepwd"); }
	public static String getUriForgetPwd() { return get("uri_forgetpwd"); }
	public static String getUriThirdlogin() { return get("uri_thirdlogin"); }
	public static String getUriFbloginByServer() { return get("uri_fblogin_by_server"); }
	public static String getUriVisitor() { return get("uri_visitor"); }
	public static String getUriOrder() { return get("uri_order"); }
	public static String getUriQueryOrderstatus() { return get("uri_query_orderstatus"); }
	public static String getUriGooglepay() { return get("uri_googlepay"); }
	public static String getUriGooglewallet() { return get("uri_googlewallet"); }
	public static String getUriWebpay() { return get("uri_webpay"); }
	public static String getUriWebgm() { return get("uri_webgm"); }

	public static String getPluginLogin() { return get("plugin_login"); }
	public static String getPluginDA() { return get("plugin_da"); }
	public static String getPluginGoogleDown() { return get("plugin_google_down"); }

	public static String getAdwordsId() { return get("adwords_id"); }
	public static String getAdwordsLabel() { return get("adwords_label"); }
	public static String getAdwordsValue() { return get("adwords_value"); }
	public static String getContentId() { return get("content_id"); }
	public static String getContent() { return get("content"); }

	/** OBB 下载目录：<外部存储>/Android/obb/<包名> */
	public static String getObbDownloadPath(Context context) {
		// For example, the package com.example.game gives <external storage
		// root>/Android/obb/com.example.game. Nothing is created on disk.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
				+ context.getPackageName();
	}

	/**
	 * The login and bind flags are plain statics that keep their last written value for the life
	 * of the process. Nothing in this class resets them.
	 */
	public static boolean getLoginState() { return loginState; }
	public static void setLoginState(boolean state) { loginState = state; }
	public static boolean isBindMode() { return bindMode; }
	public static void setBindMode(boolean mode) { bindMode = mode; }
	public static void setFloatEnable(boolean enable) { floatEnable = enable; }

	public static AkListener.onLoginListener getLoginListener() { return loginListener; }
	public static void setLoginListener(AkListener.onLoginListener l) { loginListener = l; }
	public static AkListener.onRegisterListener getRegisterLitener() { return registerListener; }
	public static void setRegisterLitener(AkListener.onRegisterListener l) { registerListener = l; }
	public static AkListener.onThirdLoginListener getThirdLoginListener() { return thirdLoginListener; }
	public static void setThirdLoginListener(AkListener.onThirdLoginListener l) { thirdLoginListener = l; }
	public static AkListener.onChangePasswordListener getChangePassword() { return changePasswordListener; }
	public static void setChangePassword(AkListener.onChangePasswordListener l) { changePasswordListener = l; }
	public static AkListener.onForgetAccountListener getForgetAccountListener() { return forgetAccountListener; }
	public static void setForgetAccountListener(AkListener.onForgetAccountListener l) { forgetAccountListener = l; }
	public static AkListener.onAccountBindListener getAccountBind() { return accountBindListener; }
	public static void setAccountBind(AkListener.onAccountBindListener l) { accountBindListener = l; }
	public static AkListener.onOrderListener getOrderListener() { return orderListener; }
	public static void setOrderListener(AkListener.onOrderListener l) { orderListener = l; }
	public static AkListener.onCheckOrderListener getCheckOrderListener() { return checkOrderListener; }
	public static void setCheckOrderListener(AkListener.onCheckOrderListener l) { checkOrderListener = l; }
	public static AkListener.onActiveListener getActiveListener() { return activeListener; }
	public static void setActiveListener(AkListener.onActiveListener l) { activeListener = l; }
}
