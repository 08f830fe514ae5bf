/*
 * Connects a host SDK facade (WDSdk) to the DKMPlatform account platform, Google billing and
 * Facebook helpers through one lazily created object that implements IUserPlugin. initChannelSDK
 * has to run first: it stores WDSdk's current activity in mActivity and registers the shared
 * Google pay and restore listeners, and later calls rely on both. Login, account switch and
 * Facebook login results all go through handleLoginLogic, which stores uid and account, shows or
 * hides the floating view and sends result codes to WDSdk's callback. Payment first requests a
 * server order, then uses the returned partner value to choose Google billing, a wallet deep link
 * or an external payment app. Activity lifecycle calls are passed on to the shake detector and to
 * the Google and Facebook helpers.
 */
package com.fennerix.bridge.wd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fennerix.bridge.wd.floatview.widget.floatWindowView;
import com.fennerix.plugin.pay.google.util.Purchase;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.global.GoogleInterface;
import com.fennerix.proxy.framework.global.GoogleOpenApi;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.plugin.IUserPlugin;
import com.fennerix.proxy.framework.recharge.AppProgressDialog;
import com.fennerix.proxy.framework.recharge.wap.HomeUrlActivity;
import com.fennerix.proxy.framework.recharge.wap.wapGoGMActivity;
import com.fennerix.proxy.framework.recharge.wap.wapOrderId;
import com.fennerix.proxy.framework.recharge.wap.wapPaymentActivity;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AkSDKUtil;
import com.fennerix.proxy.framework.util.FileUtil;
import com.fennerix.proxy.framework.util.FloatUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.utils.ShakeUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.activity.AccountSettingActivity;
import com.fennerix.sdk.activity.AutoLoginLogic;
import com.fennerix.sdk.activity.BindOtherActivity;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ProxyPayUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DKMSDK implements IUserPlugin {

    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private DKMSDK() {
    }

    /**
     * Set only in initChannelSDK, from WDSdk's current activity. Until then it is null, so
     * onBackPressed returns false and googlePay does nothing.
     */
    private Activity mActivity;
    /**
     * mUid and mAccount come from the user info of the last successful login and are echoed back
     * in the logout-success payload. They are empty strings before any login.
     */
    private String mUid = "";
    private String mAccount = "";
    private String mToken = "";
    private String TAG = DKMSDK.class.getSimpleName();
    private static DKMSDK instance;
    /**
     * Holds the payment in progress. pay overwrites it on every call, and the order listener reads
     * it later, so a second pay before the first order returns changes what that callback fills
     * in.
     */
    private WDPayParam mParam = null;
    floatWindowView mDialog = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DKMSDK getInstance() {
        if (instance == null) {
            instance = new DKMSDK();
        }
        return instance;
    }

    public void attachBaseContext(Context context) {

    }

    public void applicationOnCreate(Context context) {

    }

    public void init() {

    }

    /**
     * Must run before login, logout, switchAccount, pay and the web-page methods, because they use
     * mActivity or the listeners registered here.
     */
    public void initChannelSDK() {
        // Captured once; later changes to WDSdk's activity are not seen by the methods that use
        // mActivity.
        mActivity = WDSdk.getInstance().getActivity();
        mDialog = new floatWindowView(WDSdk.getInstance().getActivity());
        try {
            boolean isDebug = ProxyConfig.isDebugMode();
            // 从配置中读取TDAPPID
            String tdAppId = ProxyConfig.getInstance().getConfig("TDAPPID");
            WDLogUtil.d("isDebug :" + isDebug);
            WDLogUtil.d("tdAppId :" + tdAppId);
            // 初始化DKMPlatform
            DKMPlatform.getInstance().initSDK(mActivity, ProxyConfig.getGameId(), ProxyConfig.getSecretKey(),
                    ProxyConfig.getPartnerId(), tdAppId, ProxyConfig.getAdChannel(), ProxyConfig.getPkgChannel(), isDebug);

            // Code 1, with the game, partner, ad channel and package channel ids, is sent right
            // after DKMPlatform.initSDK returns and before Google and Facebook setup. If building
            // this JSON throws, no code-1 result is sent at all.
            JSONObject initInfo = new JSONObject();
            try {
                initInfo.put("game_id", ProxyConfig.getGameId());
                initInfo.put("partner_id", ProxyConfig.getPartnerId());
                initInfo.put("channel_id", ProxyConfig.getAdChannel());
                initInfo.put("game_pkg", ProxyConfig.getPkgChannel());
                WDSdk.getInstance().getResultCallback().onResult(1,
                        initInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Google billing is initialised with the shared googlePayListener and
            // mRestoreOrderListener. When init reports 1, googleRestoreOrderId is called; any
            // other code is only logged.
            GoogleOpenApi.getInstance().initGooglePaySdk(mActivity,
                    new GoogleInterface.OnGoogleInitListener() {
                        @Override
                        public void onGoogleInitFinished(
                                int resultCode, String info
                        ) {
                            Log.e(TAG, info);
                            if (resultCode == 1) {
                                GoogleOpenApi.getInstance().googleRestoreOrderId();
                            }
                        }
                    }, googlePayListener, mRestoreOrderListener);
            FBOpenApi.getInstance().initSdk(mActivity);

            // A shake shows the floating view only when the login flag is set and the view is not
            // already showing. The detector is registered in onResume and unregistered in onPause.
            ShakeUtils.getInstance(WDSdk.getInstance().getActivity()).setOnShakeListener(new ShakeUtils.OnShakeListener() {
                @Override
                public void onShake() {
                    if (ProxyConfig.getLoginState() && !FloatUtil.getInstance().isFloatViewShowed())
                        FloatUtil.getInstance().showFloatView(WDSdk.getInstance().getActivity());
                }
            });
        } catch (Exception ex) {
            // Any exception in the steps above sends code 2. If the exception comes after the
            // code-1 report, the caller receives both 1 and 2.
            WDLogUtil.e("初始化失败", ex);
            WDSdk.getInstance().getResultCallback().onResult(2,
                    StringUtil.toJSON("{msg:'初始化失败'}"));
        }
    }

    /**
     * Opens the bind screen in a new task with back_type "close". It reads WDSdk's current
     * activity on each call instead of using mActivity.
     */
    public void gotoBind() {
        Activity ac = WDSdk.getInstance().getActivity();
        Intent intent = new Intent(ac, BindOtherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("back_type","close");
        ac.startActivity(intent);
    }

    /**
     * Works the same way as gotoBind, but opens the account settings screen.
     */
    public void gotoAccountSetting() {
        Activity ac = WDSdk.getInstance().getActivity();
        Intent intent = new Intent(ac, AccountSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("back_type","close");
        ac.startActivity(intent);
    }

    /**
     * 登陆逻辑处理
     */
    private void handleLoginLogic(DkmLoginResult result) {
        // Only codes 1 and -1 are handled. Any other code sends nothing to WDSdk's callback and
        // changes no state.
        int code = result.getCode();
        switch (code) {
            case 1: {
                // 登录成功

                JSONObject jsObj = result.getUserInfo();
                // The login flag is set before review is read. If review is missing or is not an
                // integer, getInt throws, so the user stays marked as logged in but the floating
                // view is not changed.
                if (jsObj != null) {
                    mUid = jsObj.optString("uid");
                    mAccount = jsObj.optString("account");

                    try {
                        ProxyConfig.setLoginState(true);
                        int review = jsObj.getInt("review");
                        // A review of 0 or 2 shows the floating view; any other value, for example
                        // 1, hides it.
                        if (review == 0 || review == 2) {
                            showFloatView();
                        } else {
                            closeFloat();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // Success is reported even when user info is null. In that case code 3 carries
                // null, and mUid and mAccount keep their previous values.
                WDSdk.getInstance().reportLoginSuc();
                WDSdk.getInstance().getResultCallback().onResult(3, result.getUserInfo());
                break;
            }
            // Failure sends code 4 with a fixed message and does not touch the login flag or the
            // stored uid and account.
            case -1: {
                // 登录失败
                WDSdk.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the platform login on mActivity. The result arrives later in handleLoginLogic, the
     * same handler used by switchAccount and FBGameLogin.
     */
    public void login() {
        // 调用dkm登录
        DKMPlatform.getInstance().login(mActivity, new DkmCallBack<DkmLoginResult>() {
            @Override
            public void onCallback(DkmLoginResult result) {
                handleLoginLogic(result);
            }
        });
    }

    /**
     * Does the same as showFloat apart from the debug log.
     */
    public void showFloatView() {
        Log.d(TAG, "showFloatingView:");
        FloatUtil.getInstance().showFloatView(WDSdk.getInstance().getActivity());
    }

    public void logout() {
        // 退出登录
        DKMPlatform.getInstance().logout(mActivity, new DkmCallBack<DkmBaseResult>() {
            @Override
            public void onCallback(DkmBaseResult result) {
                int code = result.getCode();
                switch (code) {
                    // After logout succeeds, the login flag is cleared and the floating view
                    // hidden before code 7 is sent. mUid and mAccount are not reset, so the
                    // payload holds the values from the last login.
                    case 1: {
                        ProxyConfig.setLoginState(false);
                        closeFloat();
                        JSONObject js = new JSONObject();
                        try {
                            js.put("uid",mUid);
                            js.put("account",mAccount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WDSdk.getInstance().getResultCallback().onResult(7, js);
                        break;
                    }
                    // Logout failure sends code 8 and leaves the login flag and the floating view
                    // as they were.
                    case -1:
                        WDSdk.getInstance().getResultCallback().onResult(8, StringUtil.toJSON("{msg:'注销失败'}"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passes the stored creation role info to AKHttpUtil.SendPlayerInfo with type 1. enterGame and
     * roleUpLevel use types 2 and 3 with their own stored role objects.
     */
    public void createRole() {
        AKHttpUtil.SendPlayerInfo(1, WDSdk.getInstance().getOnCreateRoleInfo());
    }

    public void enterGame() {
        AKHttpUtil.SendPlayerInfo(2, WDSdk.getInstance().getOnEnterRoleInfo());
    }

    public void roleUpLevel() {
        AKHttpUtil.SendPlayerInfo(3, WDSdk.getInstance().getOnLevelUpRoleInfo());
    }

    /**
     * The result goes through handleLoginLogic, so a switched account updates mUid, mAccount and
     * the floating view just as a fresh login does.
     */
    public void switchAccount() {
        // 切换账号
        DKMPlatform.getInstance().switchAccount(mActivity,
                new DkmCallBack<DkmLoginResult>() {
                    @Override
                    public void onCallback(DkmLoginResult result) {
                        handleLoginLogic(result);
                    }
                });
    }

    // 私有的监听器，不对外暴露
    // 支付监听器
    private GoogleInterface.OnGooglePayListener googlePayListener = new GoogleInterface.OnGooglePayListener() {

        @Override
        public void onGooglePayFinished(int resultCode, Purchase purchase) {
            // resultCode is never checked: a null purchase sends nothing, and any non-null
            // purchase is reported as a success.
            if (purchase != null) {
                WDLogUtil.d(purchase.getOriginalJson().toString());

                String uid = "";
                String server_id = "";
                String orderid = "";
                String roleid="";
                try {
                    // The developer payload is read as JSON with uid, orderid, serverid and
                    // roleid. If parsing fails, all four stay empty strings and success is still
                    // reported.
                    JSONObject extend = new JSONObject(
                            purchase.getDeveloperPayload());
                    uid = extend.optString("uid");
                    orderid = extend.optString("orderid");
                    server_id = extend.optString("serverid");
                    roleid=extend.optString("roleid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("uid", uid);
                    jsObj.put("orderid", orderid);
                    jsObj.put("serverid", server_id);
                    jsObj.put("roleid",roleid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 9 is sent after reportPaySuc. reciveWalllet uses the same code for a wallet
                // success.
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult(9, jsObj);
            }
        }
    };

    /**
     * Restore results are only logged; nothing is sent to WDSdk's callback.
     */
    private GoogleInterface.OnGoogleRestoreOrderListener mRestoreOrderListener = new GoogleInterface.OnGoogleRestoreOrderListener() {
        @Override
        public void onGoogleRestoreOrderFinished(int resultCode, String info) {
            WDLogUtil.d("GoogleRestoreOrder" + info);
        }
    };

    /**
     * When the package is installed, its launch intent gets the pay params as JSON, the product
     * id, the app name, this game's package and type 33. When it is not installed,
     * AkSDKUtil.OpenMarket is called with that package instead.
     */
    public void payAssistant(String WalletpackageName, String WalletProductId, String WalletName, WDPayParam param) {
        boolean isInstalled = AkSDKUtil.isAppInstalled(WDSdk.getInstance().getActivity(), WalletpackageName);
        if (isInstalled) {
            Intent intent = AkSDKUtil.getAppMainActivity(WDSdk.getInstance().getActivity(), WalletpackageName);
            intent.putExtra("payInfo", param.toJsonString());
            intent.putExtra("WalletProductId", WalletProductId);
            intent.putExtra("WalletName", WalletName);
            intent.putExtra("gamePackageName", WDSdk.getInstance().getActivity().getPackageName());
            intent.putExtra("type", 33);
            WDSdk.getInstance().getActivity().startActivity(intent);
        } else {
            AkSDKUtil.OpenMarket(WDSdk.getInstance().getActivity(), WalletpackageName);
        }
    }

    /**
     * Reads the walletcode and walletmsg extras. Code 9 calls reportPaySuc and then sends code 9,
     * code 11 is forwarded without reportPaySuc, and a missing code defaults to 0 and is ignored.
     * walletmsg goes through StringUtil.toJSON before it is forwarded.
     */
    public void reciveWalllet(Intent intent) {
        if (intent != null) {
            Bundle bun = intent.getExtras();
            if (intent != null && bun != null) {
                int walletcode = bun.getInt("walletcode", 0);
                String walletmsg = bun.getString("walletmsg", "");
                switch (walletcode) {
                    case 9:
                        WDSdk.getInstance().reportPaySuc();
                        WDSdk.getInstance().getResultCallback().onResult(9, StringUtil.toJSON(walletmsg));
                        break;
                    case 11:
                        WDSdk.getInstance().getResultCallback().onResult(11, StringUtil.toJSON(walletmsg));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * With no user data, pay starts a login and drops the payment request, so the game must call
     * pay again after logging in.
     */
    public void pay(Activity act, WDPayParam param) {
        if (WDSdk.getInstance().getUserData() == null) {
            login();
        } else {
            mParam = param;
            // The order listener is installed before the order request is sent, so it is in place
            // when the result comes back asynchronously.
            ProxyConfig.setOrderListener(new AkListener.onOrderListener() {

                @Override
                public void onFinished(int code, JSONObject jsobj) {
                    // This closes the progress dialog shown below for every result code; a code
                    // other than 1 does nothing more.
                    AppProgressDialog.closeSecDialog();
                    if (code == 1) {

                        // The server's order id goes into mParam, along with the game id, secret
                        // key and orientation from ProxyConfig.
                        String orderid = jsobj.optString("orderid", "");
                        mParam.setOrderID(orderid);
                        String product_id = jsobj.optString("product_id", "");
                        mParam.setGameId(ProxyConfig.getGameId());
                        mParam.setGameKey(ProxyConfig.getSecretKey());
                        mParam.setOrientation(ProxyConfig.getOrientation());
                        // A missing partner defaults to 1. Partner 1 goes to the wallet-host check
                        // or to Google billing, 3 does nothing, 33 uses an external app, and any
                        // other value falls back to Google billing.
                        int partner = jsobj.optInt("partner", 1);
                        switch (partner) {
                            case 1:
                                WDLogUtil.d("game mainActivityPath:" + mActivity.getLocalClassName());

                                // The wallet path is taken only when the configured host equals
                                // this fixed string and IsPullOff is 1. Every other combination
                                // goes to googlePay.
                                if (!TextUtils.isEmpty(ProxyConfig.getHost()) && ProxyConfig.getHost().equals("http://sdk.wallet.example")) {
                                    if (ProxyConfig.IsPullOff == 1) {
                                        // If the wallet package is installed, a deep link is
                                        // started as a new task. It carries the product, price,
                                        // order id, secret key, uid, role and server fields, and
                                        // the class name of this activity.
                                        if (FileUtil.isAvilible(act, "com.quhugame.xqband.tw")) {
                                            WDLogUtil.d("wd", "已安装小钱包 ");
                                            Intent intent = new Intent();
                                            intent.setData(Uri.parse(
                                                    "wallet://com.game.gp/tw" +
                                                            "?goodsId=" + param.getProductId() +
                                                            "&old_gameid=" + ProxyConfig.getGameId() +
                                                            "&old_packagename=" + mActivity.getPackageName() +
                                                            "&price=" + param.getPrice() +
                                                            "&orderid=" + orderid +
                                                            "&old_secretKey=" + ProxyConfig.getSecretKey() +
                                                            "&uid=" + mParam.getUid() +
                                                            "&ProductName=" + mParam.getProductName() +
                                                            "&ProductDesc=" + mParam.getProductDesc() +
                                                            "&roleid=" + mParam.getRoleId() +
                                                            "&rolename=" + mParam.getRoleName() +
                                                            "&rolelevel=" + mParam.getRoleLevel() +
                                                            "&serverid=" + mParam.getServerId() +
                                                            "&servername=" + mParam.getServerName() +
                                                            "&cpbill=" + mParam.getCpBill() +
                                                            "&mainActivityPath=" + mActivity.getLocalClassName()
                                            ));

                                            intent.putExtra("", "");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            act.startActivity(intent);
                                        } else {
                                            WDLogUtil.d("wd", "未安装小钱包 ");
                                            // If the wallet is missing, API 23 and above calls
                                            // FileUtil.getPermission, and older versions call
                                            // FileUtil.copyAssets with a bundled file. The
                                            // purchase does not continue on this path.
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                WDLogUtil.d("wd", "未安装小钱包 SDK_INT 》 23");
                                                FileUtil.getPermission(act);
                                            } else {
                                                WDLogUtil.d("wd", "未安装小钱包 SDK_INT 《 23");
                                                FileUtil.copyAssets(act, "qfoxgame.apk");
                                            }
                                        }
                                    } else {
                                        // Google billing is given the product_id from the order
                                        // response, not the product id in param.
                                        DKMSDK.getInstance().googlePay(act, product_id, param);
                                    }
                                } else {
                                    DKMSDK.getInstance().googlePay(act, product_id, param);
                                }
                                break;
                            case 3:
                                break;
                            case 33:
                                // 小钱包支付逻辑
                                String app_package_name = jsobj.optString("app_package_name", "");
                                String app_product_id = jsobj.optString("app_product_id", "");
                                String app_name = jsobj.optString("app_name", "");
                                if (!app_package_name.equals("") && !app_product_id.equals("") && !app_name.equals("")) {
                                    mParam.setPayChannel("33");
                                    payAssistant(app_package_name, app_product_id, app_name, mParam);
                                } else {
                                    Toast.makeText(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_open_wallet_error"), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                DKMSDK.getInstance().googlePay(act, product_id, param);
                                break;
                        }
                    }
                }
            });
            // These defaults are set before the order request, so the order is built with pay way
            // "2" and channel "1". Case 33 overwrites the channel later.
            mParam.setPayWay("2");
            mParam.setPayChannel("1");
            // User data is checked again here. The order uses the enter-role info, and the
            // progress dialog stays open until the listener closes it.
            if (WDSdk.getInstance().getUserData() != null) {
                mParam.setUid(WDSdk.getInstance().getUserData().getUid());
                AKHttpUtil.getOrder(mActivity, mParam.getUid(), WDSdk.getInstance().getOnEnterRoleInfo(), mParam);
                AppProgressDialog.showSecDialog(WDSdk.getInstance().getActivity());
            }
        }
    }

    /**
     * Shows the floating view on WDSdk's current activity, not on mActivity.
     */
    public void showFloat() {
        FloatUtil.getInstance().showFloatView(WDSdk.getInstance().getActivity());
    }

    /**
     * Hides the floating view. This runs on logout success and when a login reports a review value
     * other than 0 or 2.
     */
    public void closeFloat() {
        FloatUtil.getInstance().hideFloatView(WDSdk.getInstance().getActivity());
    }

    // Activity的生命周期
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Each lifecycle method here forwards to the matching Facebook helper call, if it makes any
     * call.
     */
    public void onStart() {
        FBOpenApi.getInstance().onStart();
    }

    /**
     * Registers shake detection, resumes the Facebook helper and then calls
     * wapOrderId.checkOderIdStatus on every resume.
     */
    public void onResume() {
        ShakeUtils.getInstance(WDSdk.getInstance().getActivity()).registerListener();
        FBOpenApi.getInstance().onResume();
        wapOrderId.checkOderIdStatus();
    }

    public void onRestart() {
    }

    /**
     * New intents are read as possible wallet results; intents without the wallet extras are
     * ignored.
     */
    public void onNewIntent(Intent newIntent) {
        reciveWalllet(newIntent);
    }

    /**
     * Unregisters the shake listener that onResume registered, so shakes are not detected while
     * the activity is paused.
     */
    public void onPause() {
        ShakeUtils.getInstance(WDSdk.getInstance().getActivity()).unregisterListener();
        FBOpenApi.getInstance().onPause();
    }

    public void onStop() {
        FBOpenApi.getInstance().onStop();
    }

    /**
     * Releases the Google helper before the Facebook helper.
     */
    public void onDestroy() {
        GoogleOpenApi.getInstance().onDestroy();
        FBOpenApi.getInstance().onDestroy();
    }

    /**
     * Every activity result goes to both helpers, Facebook first and then Google, whatever the
     * request code.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        //让SDK处理登陆的结果
        FBOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Google billing is initialised again on each purchase with the act passed in, and the
     * purchase starts only when init reports 1. If mActivity is still null, nothing happens and no
     * callback is sent.
     */
    public void googlePay(Activity act, final String goodsId, final WDPayParam param) {
        if (mActivity != null) {
            GoogleOpenApi.getInstance().initGooglePaySdk(act,
                    new GoogleInterface.OnGoogleInitListener() {
                        @Override
                        public void onGoogleInitFinished(
                                int resultCode, String info
                        ) {
                            Log.e(TAG, info);
                            if (resultCode == 1) {
                                GoogleOpenApi.getInstance().googlePay(goodsId, param);
                            }
                        }
                    }, googlePayListener, mRestoreOrderListener);
        }
    }


    /**
     * Copies WDPayParam into ProxyPayUtil.OrderInfo with the count fixed at 1. Both the user id
     * and the role id are filled from the role id.
     */
    private ProxyPayUtil.OrderInfo orderInfoFromWDPayInfo(WDPayParam info) {
        ProxyPayUtil.OrderInfo orderInfo = new ProxyPayUtil.OrderInfo();
        orderInfo.setOrderId(info.getOrderID());
        orderInfo.setUserId(info.getRoleId());
        orderInfo.setGoodsId(info.getProductId());
        orderInfo.setGoodsName(info.getProductName());
        orderInfo.setGoodsDesc(info.getProductDesc());
        orderInfo.setCount(1);
        orderInfo.setPrice(Float.valueOf(info.getPrice()));
        orderInfo.setCpOrderId(info.getCpBill());
        orderInfo.setCpExtParam(info.getExtension());
        orderInfo.setCpPayNotifyUrl(info.getPayNotifyUrl());
        orderInfo.setServerId(info.getServerId());
        orderInfo.setServerName(info.getServerName());
        orderInfo.setRoleId(info.getRoleId());
        orderInfo.setRoleName(info.getRoleName());
        orderInfo.setRoleLevel(Integer.valueOf(info.getRoleLevel()));
        orderInfo.setRoleVip(info.getVip());
        return orderInfo;
    }

    /**
     * Without user data, this only shows the "please enter game" toast.
     */
    public void gmH5(WDPayParam payParam) {
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {
            // Later checks overwrite earlier ones, so level-up role info wins over enter info,
            // which wins over create info. With none of them, empty ids and names are used and the
            // page still opens.
            WDRoleParam roleParam = null;
            if (WDSdk.getInstance().getOnCreateRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
            if (roleParam == null) {
                roleParam = new WDRoleParam();
                roleParam.setRoleId("");
                roleParam.setRoleName("");
                roleParam.setServerId("");
                roleParam.setServerName("");
            }
            if (payParam == null) {
                payParam = new WDPayParam();
            }
            payParam.setServerId(roleParam.getServerId());
            payParam.setServerName(roleParam.getServerName());
            payParam.setRoleId(roleParam.getRoleId());
            payParam.setRoleName(roleParam.getRoleName());
            // The URL is built with the uid from ProxyConfig's user data and passed in the wapurl
            // extra to wapGoGMActivity, started from mActivity.
            Intent intent = new Intent(mActivity, wapGoGMActivity.class);
            String url = AKHttpUtil.getWebGm(ProxyConfig.getInstance().getUserData().getUid(), roleParam, payParam);
            intent.putExtra("wapurl", url);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the given URL in HomeUrlActivity through the wapurl extra. It needs mActivity, which
     * is set by initChannelSDK.
     */
    public void homeUrl(String url) {
        Intent intent = new Intent(mActivity, HomeUrlActivity.class);
        intent.putExtra("wapurl", url);
        mActivity.startActivity(intent);
    }

    /**
     * Passes no role, so only the role info stored in WDSdk can be used.
     */
    public void wapPay(WDPayParam payParam) {
        wapPay(null, payParam);
    }

    public void wapPay(WDRoleParam roleParam, WDPayParam payParam) {
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {
            // The roleParam argument is used only when WDSdk holds no role info, with the same
            // precedence as gmH5. Unlike gmH5, having no role at all shows a toast and returns.
            if (WDSdk.getInstance().getOnCreateRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null)
                roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
            if (roleParam == null) {
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
                return;
            }
            if (payParam == null) {
                payParam = new WDPayParam();
            }
            payParam.setServerId(roleParam.getServerId());
            payParam.setServerName(roleParam.getServerName());
            payParam.setRoleId(roleParam.getRoleId());
            payParam.setRoleName(roleParam.getRoleName());
            Intent intent = new Intent(mActivity, wapPaymentActivity.class);
            String url = AKHttpUtil.getWebPay(ProxyConfig.getInstance().getUserData().getUid(), roleParam, payParam);
            intent.putExtra("wapurl", url);
            mActivity.startActivity(intent);
        }
    }


    /**
     * Calls FBOpenApi.initSdk again before every invite, then passes the app link and preview
     * image as a JSON string.
     */
    public void FBGameInvite(
            String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener
    ) {
        FBOpenApi.getInstance().initSdk(mActivity);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ApplinkUrl", ApplinkUrl);
            jsonObj.put("PreviewImageUrl", PreviewImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FBOpenApi.getInstance().FBGameInvite(jsonObj.toString(), listener);
    }


    /**
     * Also initialises Facebook first, then sends Type, Url and ImageUrl as a JSON string.
     */
    public void FBGameShare(
            String Type, String Url, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener
    ) {
        FBOpenApi.getInstance().initSdk(mActivity);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Type", Type);
            jsonObj.put("Url", Url);
            jsonObj.put("ImageUrl", ImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FBOpenApi.getInstance().FBGameShare(jsonObj.toString(), listener);
    }

    /**
     * Facebook login results go through handleLoginLogic, the same as a platform login.
     */
    public void FBGameLogin() {
        DKMPlatform.getInstance().FBGameLogin(mActivity, new DkmCallBack<DkmLoginResult>() {
            @Override
            public void onCallback(DkmLoginResult result) {
                handleLoginLogic(result);
            }
        });
    }

    /**
     * The tip text is loaded from the main activity's resources before the login check. Without
     * user data, the tip is shown and bind mode is cleared. Otherwise bind mode is set to true
     * before AutoLoginLogic.facebookLogin starts.
     */
    public void FBGameBind() {
        Activity ac = WDSdk.getInstance().getActivity();
        String tipsStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_login_first_tips")).toString();
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(ac, tipsStr);
            ProxyConfig.setBindMode(false);
            return;
        }
        ProxyConfig.setBindMode(true);
        if (ProxyConfig.isBindMode()) {
            AutoLoginLogic.facebookLogin(ac);
        }
    }

    /**
     * Returns true after showing an exit confirmation dialog. Returns false while mActivity is
     * unset, leaving back handling to the caller.
     */
    public boolean onBackPressed() {
        if (mActivity == null) {

            return false;

        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)

                    .setTitle(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_exitgame"))

                    .setMessage(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_exitgametip"))

                    .setPositiveButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_sure"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming exits the whole process; cancelling only dismisses the
                            // dialog.
                            exitGame();
                        }
                    })
                    .setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            dialog.show();

            return true;

        }
    }

    /**
     * Finishes the activity, then kills this process by its pid, and calls System.exit after that.
     */
    private void exitGame() {
        if (mActivity != null) {
            mActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
