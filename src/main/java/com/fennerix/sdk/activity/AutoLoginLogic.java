/*
 * Drives the SDK's login entry points as static helpers. CheckAndLogin reads the "autoLogin" flag
 * from the "data" preferences and opens either the auto-login screen or the first-login screen;
 * SwitchAccount sets that flag to "NO" first, so the login screen opens instead. The caller's
 * callback is kept in a static field and handed to DKMConfigManager before the auto-login screen
 * starts. AutoLogin with a listener repeats the last login method found in cached user data.
 * facebookLogin either reuses cached Facebook ids or runs the Facebook SDK login, then logs in or
 * binds depending on ProxyConfig's bind mode, with the static facebookLogging flag blocking
 * overlapping runs.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.SharedPreferencesHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginLogic {
	
	/**
     * TAG
     */
    private static String TAG = AutoLoginLogic.class.getSimpleName();
    /**
     * Callback from the most recent CheckAndLogin, FBGameLogin or FBGameBind call. It is shared by
     * all calls, so a later call replaces an earlier one, and AutoLogin(Context) forwards whatever
     * is stored here to DKMConfigManager.
     */
    private static DkmCallBack<DkmLoginResult> mCallBack;

    /**
     * 切换账号
     *
     * @param context 切换账号及检测预登陆
     */
    public static void SwitchAccount(Context context, DkmCallBack<DkmLoginResult> callBack) {
        Log.d("wd", "切换账号");
        // Writing "NO" makes the CheckAndLogin call below take the login-screen branch. The value
        // stays in preferences, so later CheckAndLogin calls also skip auto-login until the key is
        // written again.
        SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data",
                "autoLogin", "NO");
        CheckAndLogin(context, callBack);
    }

    /**
     * 开始登录
     *
     * @param context, callBack
     */
    public static void CheckAndLogin(Context context, DkmCallBack<DkmLoginResult> callBack) {
        Log.d("wd", "开始登录");
        // Stored before branching because AutoLogin(Context) reads this field to pass it on to
        // DKMConfigManager.
        mCallBack = callBack;
        // A missing key defaults to "YES", so a first run with no saved preference tries
        // auto-login. Any value other than exactly "YES" goes to the login screen.
        String autoLogin = SharedPreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, "data",
                "autoLogin", "YES");
        if (autoLogin.equals("YES")) {
            AutoLogin(context);
        } else {
            GotoLoginActivity(context);
        }

    }

    /**
     * @param context,
     *            callBack
     * @功能说明 FB游戏内登录
     */
    public static void FBGameLogin(Context context,
                                   DkmCallBack<DkmLoginResult> callBack) {
        mCallBack = callBack;
        // The cast throws ClassCastException if context is not an Activity; unlike
        // AutoLogin(Context, listener), there is no isActivity check here.
        facebookLogin((Activity) context);
    }

    /**
     * @param context,
     *            callBack
     * @功能说明 FB游戏内绑定
     */
    public static void FBGameBind(Context context,
                                  DkmCallBack<DkmLoginResult> callBack) {
        // Same flow as FBGameLogin: whether facebookLogin logs in or binds is decided inside it by
        // ProxyConfig.isBindMode(), not by which of the two methods was called.
        mCallBack = callBack;
        facebookLogin((Activity) context);
    }
    //进入登录界面
    public static void GotoLoginActivity(Context mContext) {
        // Opens FirstLoginActivity. Unlike AutoLogin(Context), it does not hand mCallBack to
        // DKMConfigManager.
        Intent intent = new Intent(mContext, FirstLoginActivity.class);
        mContext.startActivity(intent);
    }

    // 判断是否需要弹出绑定账号窗口

    public static boolean IsNeedBindTipsActivity(Context mContext) {
        boolean res = false;
        // All four conditions must hold: a guest login, not yet bound, reportLoginSuc() returning
        // at least 3, and the bind-tips flag still set. For example, an unbound guest whose
        // reportLoginSuc() returns 2 gets false, and no screen opens.
        if (UserDateCacheUtil.isGuestLogin(mContext)
                && !UserDateCacheUtil.isBind(mContext)
                && WDSdk.getInstance().reportLoginSuc() >= 3
                && UserDateCacheUtil.isNeedBindTips(mContext)) {
            // The flag is cleared before BindOtherActivity starts, so this prompt does not appear
            // again until the flag is set to true again.
            UserDateCacheUtil.setIsNeedBindTips(mContext, false);
            Intent intent = new Intent(mContext, BindOtherActivity.class);
            mContext.startActivity(intent);
            res = true;
        }
        return res;
    }

    /**
     * Re-entry guard for facebookLogin. It is set when a run starts and cleared when a cached-id
     * or third-party login request is sent, when the bind listener reports, or when the Facebook
     * login fails. It is public and static, so any caller can read or reset it.
     */
    public static boolean facebookLogging = false;

    public static void facebookLogin(final Activity mContext) {
        // A second call while a run is in progress returns at once, without showing the progress
        // bar again.
        if (!facebookLogging) {
            facebookLogging = true;
        } else {
            return;
        }
        ProgressBarUtil.showProgressBar(mContext);
        // Ids saved from an earlier Facebook login; both must be non-empty for the Facebook SDK
        // step to be skipped.
        String userId = SharedPreferencesHelper.getInstance()
                .getCommonPreferences(mContext, Context.MODE_PRIVATE, "data",
                        "fb_partner_uid", "");
        String uid = SharedPreferencesHelper.getInstance().getCommonPreferences(
                mContext, Context.MODE_PRIVATE, "data", "fb_uid", "");
        // Outside bind mode, with both cached ids present, the server login uses the stored ids
        // and sends no token. In bind mode, or when either id is missing, the Facebook SDK login
        // below runs instead.
        if (!ProxyConfig.isBindMode() && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(uid)) {
            final TreeMap<String, Object> pMap = new TreeMap<String, Object>();
            // Login type "2" is the same value the fresh-token branch below sends.
            pMap.put("login_type", "2");
            pMap.put("partner_uid", userId);
            pMap.put("partner_name", "");
            pMap.put("business_uid", "");
            pMap.put("uid", uid);
            pMap.put("fb_private", "");
            // The guard is cleared before the request is sent, so it covers only the local setup
            // and not the server round trip.
            facebookLogging = false;
            AKHttpUtil.FBLoginByServer(mContext, pMap);
        } else {
            // The SDK is initialised with this activity before login, and again with WDSdk's
            // activity inside the success callback.
            FBOpenApi.getInstance().initSdk(mContext);
            FBOpenApi.getInstance().FBlogin(
                    "public_profile,user_friends,email",
                    new FacebookInterface.OnFacebookLoginListener() {
                        @Override
                        public void onFacebookLoginFinished(int result,
                                                            String message) {
                            // 1 is the only success value checked. Any other value hides the
                            // progress bar, clears the guard and shows the wd_fbloginfail toast.
                            if (result == 1) {
                                FBOpenApi.getInstance().initSdk(WDSdk.getInstance().getActivity());
                                try {
                                    // Each key missing from the JSON leaves its field as an empty
                                    // string instead of failing. Text that is not valid JSON goes
                                    // to the catch below.
                                    JSONObject js = new JSONObject(message);
                                    String appID = "";
                                    if (js.has("appID")) {
                                        appID = js.getString("appID");
                                    }
                                    String userID = "";
                                    if (js.has("userID")) {
                                        userID = js.getString("userID");// 用户ID
                                    }
                                    String tokenString = "";
                                    if (js.has("tokenString")) {
                                        tokenString = js.getString("tokenString");// 令牌
                                    }
                                    String errorCode = "";
                                    if (js.has("ErrorCode")) {
                                        errorCode = js.getString("ErrorCode");// ErrorCode
                                    }
                                    String fb_private = "";
                                    if (js.has("fb_private")) {
                                        fb_private = js.getString("fb_private");// fb_private
                                    }

                                    // Shared by both branches. In bind mode it stays empty until
                                    // the business-id callback fills it.
                                    final TreeMap<String, Object> pMap = new TreeMap<String, Object>();
                                    if (!ProxyConfig.isBindMode()) {
                                        pMap.put("login_type", "2");
                                        pMap.put("partner_uid", userID);
                                        pMap.put("partner_name", "");
                                        pMap.put("business_uid", "");
                                        pMap.put("partner_token", tokenString);
                                        pMap.put("fb_private", fb_private);
                                        facebookLogging = false;
                                        // Unlike the cached-id path, this request sends the new
                                        // token from the Facebook SDK and no uid.
                                        AKHttpUtil.ThirdLogin(mContext, pMap);
                                    } else {
                                        // 绑定模式
                                        final String o_userId = userID;
                                        // These final copies let the nested business-id listener
                                        // capture the Facebook values.
                                        final String o_tokenString = tokenString;
                                        final String o_fb_private = fb_private;

                                        // Binding needs one more asynchronous step. The Facebook
                                        // business id arrives as message and is sent as
                                        // business_uid; the callback's result code is not checked.
                                        FBOpenApi.getInstance().FBAccountBusinessId(new FacebookInterface.OnFacebookBusinessIdListener() {

                                            @Override
                                            public void onFacebookBusinessFinished(int result, String message) {
                                                // The account being bound is the last logged-in user
                                                // from the local cache, given by uid, username and
                                                // its login-type string.
                                                final String UserId = UserDateCacheUtil.getLastLoginUserId(mContext);
                                                final String User = UserDateCacheUtil
                                                        .getLastLoginUser(mContext);
                                                final String account_type = UserDateCacheUtil
                                                        .getLoginTypeStr(mContext);

                                                pMap.put("uid", UserId);
                                                pMap.put("username", User);
                                                pMap.put("binding_type", "2");
                                                pMap.put("account_type", account_type);
                                                pMap.put("partner_uid", o_userId);
                                                pMap.put("partner_name", "");
                                                pMap.put("business_uid", message);
                                                pMap.put("partner_token", o_tokenString);
                                                pMap.put("fb_private", o_fb_private);
                                                // The bind listener is registered on ProxyConfig
                                                // before BindV2 is called below, so it is already in
                                                // place before the request starts.
                                                ProxyConfig
                                                        .setAccountBind(new AkListener.onAccountBindListener() {
                                                            @Override
                                                            public void onFinished(
                                                                    int loginResult, UserData jsobj) {
                                                                // Any bind result clears the guard and turns bind
                                                                // mode off, so the next Facebook run logs in instead
                                                                // of binding.
                                                                facebookLogging = false;
                                                                WDLogUtil.d("wd", "绑定Facebook账号成功!");
                                                                ProxyConfig.setBindMode(false);
                                                                // Result 1 sends code 16 to WDSdk's result callback,
                                                                // with uid, passport, session id, review and
                                                                // Facebook info. Result -1 sends code 17 with a
                                                                // failure message. Other values only reset the state
                                                                // above.
                                                                switch (loginResult) {
                                                                    case 1:
                                                                        JSONObject js = new JSONObject();
                                                                        try {
                                                                            js.put("uid", jsobj.getUid());
                                                                            js.put("account", jsobj.getPassport());
                                                                            js.put("token", jsobj.getSessionid());
                                                                            js.put("review", jsobj.getReview());
                                                                            js.put("fb_info", jsobj.getFb_private());
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        WDLogUtil.d("wd", "绑定Facebook账号成功后赋值 == " + js);
                                                                        WDSdk.getInstance().getResultCallback().onResult(16, js);
                                                                        break;
                                                                    case -1:
                                                                        WDSdk.getInstance().getResultCallback().onResult(17,
                                                                                StringUtil.toJSON("{msg:'绑定失败'}"));
                                                                        break;
                                                                }
                                                            }
                                                        });
                                                AKHttpUtil.BindV2(mContext, pMap);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ProgressBarUtil.hideProgressBar(mContext);
                                facebookLogging = false;
                                String failMessage = ResourcesUtil
                                        .getStringFormResouse(mContext,
                                                "wd_fbloginfail");
                                ToastUtil.showToast(mContext, failMessage);
                            }
                        }
                    });
        }

    }

    /**
     * @param mContext
     * @功能说明 进入自动登录界面
     */
    public static void AutoLogin(Context mContext) {
        // Hands the stored callback to DKMConfigManager, where DKMConfigManager.getCallBack()
        // returns it, as the welcome screen's login listener does. If none of the callback-setting
        // methods has run yet, null is passed.
        DKMConfigManager.setCallBack(mCallBack);
        Intent intent = new Intent(mContext, AutoLoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * @param mContext,
     *            listener
     * @功能说明 按上次登录方式自动登录
     */
    public static void AutoLogin(Context mContext, AkListener.onLoginListener listener) {
        // A non-Activity context is logged and ignored, because the login calls below cast it to
        // Activity.
        if (!isActivity(mContext)) {
            return;
        }
        // The given listener replaces whatever login listener ProxyConfig currently holds.
        if (ProxyConfig.getLoginListener() == null) {
            ProxyConfig.setLoginListener(listener);
        } else {
            ProxyConfig.setLoginListener(listener);
        }

        // Replay order: a guest login first, then a third-party login chosen by login type, and
        // otherwise the saved account.
        if (UserDateCacheUtil.isGuestLogin(mContext)) {
            AKHttpUtil.GuestLogin((Activity) mContext);

        } else if (UserDateCacheUtil.isThirdLogin(mContext)) {
            // Type "2" goes to the Facebook flow and "6" to the login screen. Any other
            // third-party type takes no action here.
            if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {// FB登录
                facebookLogin((Activity) mContext);
            }
            if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
                GotoLoginActivity(mContext);
            }
        } else {
            String mAccount;
            String mPassword;
            String lastLoginUserName = UserDateCacheUtil
                    .getLastLoginUser(mContext);
            String passwordByUsername = UserDateCacheUtil.getPasswordByUsername(
                    mContext, lastLoginUserName);
            mAccount = lastLoginUserName;
            mPassword = passwordByUsername;
            // With no cached account name, the user is logged in as a guest; otherwise the
            // password cached for that name is sent with it.
            if (mAccount.equals("")) {
                AKHttpUtil.GuestLogin((Activity) mContext);
            } else {
                AKHttpUtil.login((Activity) mContext, mAccount, mPassword, false);
            }

        }

    }


    private static boolean isActivity(Context mContext) {
        boolean res = true;
        // Any context that is not an Activity, such as an application context, is logged and gives
        // false.
        if (!(mContext instanceof Activity)) {
            Log.e(TAG,
                    "AutoLoginLogic_AutoLogin_error: mContext is not a Activity Context!!!");
            res = false;
        }
        return res;
    }
}
