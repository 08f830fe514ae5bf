/*
 * Shows a countdown screen that logs the last cached account back in on its own, or lets the user
 * log in at once or switch account. onCreate fetches the shared login callback and creates the
 * handler. initView then labels the account type from the cache and starts a one-second Timer;
 * each tick posts the remaining count to TimeCountHandler, and once the count drops below zero the
 * login runs on the UI thread unless a button already took over. Guest and password accounts log
 * in through AKHttpUtil with a listener from GetLoginListener, which reports success to the
 * DkmCallBack and closes the screen, while login types "2" and "6" hand off to Facebook and Google
 * sign-in. Switching account logs out and, through handler message 2, restarts the SDK login and
 * closes this screen.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google API client connection callbacks with empty bodies; the Google sign-in
 * result is handled in onActivityResult instead.
 */
public class AutoLoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private Activity mContext;
    private TextView wd_tv_accounttype, wd_tv_accountname, wd_tv_counttime;
    private Button wd_btn_switchaccount, wd_btn_login_now;
    /**
     * Static, so every instance of this screen shares the callback fetched in onCreate;
     * GetLoginListener fetches it again if it is null when a result arrives.
     */
    private static DkmCallBack<DkmLoginResult> mCallBack;
    /**
     * Blocks a second facebookLogin while one attempt is running; it is cleared on a failed
     * Facebook login, just before the third-party login request, and when a bind result comes
     * back.
     */
    public boolean facebookLogging = false;
    /**
     * Set when either button is pressed, so a countdown tick already queued on the UI thread does
     * not start a second login after the user has chosen.
     */
    private boolean blogout = false;
    /**
     * Request code that onActivityResult compares against to pass the Google sign-in result to
     * GooglePlusHelper.
     */
    private static int RC_SIGN_IN = GooglePlusHelper.RC_SIGN_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_autologin"));
        mContext = this;
        mCallBack = DKMConfigManager.getCallBack();
        // Reset here so that only the first logout callback of this screen sends the close
        // message, even if the logout reports more than once.
        index = 0;
        // Created on the main thread inside onCreate, so its handleMessage runs on the UI thread
        // and may touch the views even when the timer thread posts to it.
        handler = new TimeCountHandler();
        Log.d("wd", "启动自动登录框");

        initView();
    }

    private void initView() {
        wd_tv_accounttype = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_tv_accounttype"));
        wd_tv_accountname = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_tv_accountname"));
        wd_tv_counttime = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_tv_counttime"));
        wd_btn_switchaccount = (Button) findViewById(ResourcesUtil.getViewID(mContext, "wd_btn_switchaccount"));
        wd_btn_login_now = (Button) findViewById(ResourcesUtil.getViewID(mContext, "wd_btn_login_now"));

        // Placeholder shown until the first tick, which arrives one second after the timer is
        // scheduled.
        wd_tv_counttime.setText("(...)");
        // The label follows the same three cases used for logging in: guest, third-party, and
        // otherwise a password account.
        if (UserDateCacheUtil.isGuestLogin(mContext)) {
            wd_tv_accounttype.setVisibility(View.VISIBLE);
            wd_tv_accounttype.setText(ResourcesUtil.getStringId(mContext, "wd_autologin_account_type1"));
        } else if (UserDateCacheUtil.isThirdLogin(mContext)) {
            // Type "2" is the Facebook path and "6" the Google path in AutoLogin; any other
            // third-party type leaves the label as the layout defines it.
            if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {
                wd_tv_accounttype.setVisibility(View.VISIBLE);
                wd_tv_accounttype.setText(ResourcesUtil.getStringId(mContext, "wd_autologin_account_type3"));
            }
            if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
                wd_tv_accounttype.setVisibility(View.VISIBLE);
                wd_tv_accounttype.setText(ResourcesUtil.getStringId(mContext, "wd_autologin_account_type4"));
            }
        } else {
            wd_tv_accounttype.setVisibility(View.VISIBLE);
            // Password accounts get one of two label texts, chosen by comparing the configured
            // host with a fixed value.
            if (ProxyConfig.getHost().equals("http://sdk.ab.vendor.example")) {
                wd_tv_accounttype.setText(ResourcesUtil.getStringId(mContext, "wd_autologin_account_type2fox"));
            } else {
                wd_tv_accounttype.setText(ResourcesUtil.getStringId(mContext, "wd_autologin_account_type2"));
            }
        }
        setListener();
        Log.d("wd", "beginTimeTask start");
        // Started after setListener so the buttons can already cancel the countdown when the first
        // tick arrives.
        beginTimeTask(mCallBack);

    }

    public void setListener() {
        wd_btn_switchaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before logging out, so the timer cannot log the old account
                // back in while the logout runs.
                blogout = true;
                stopTimer();
                Log.d("wd", "自动登录中点击切换账号按钮  onClick");
                DKMPlatform.getInstance().logout(WDSdk.getInstance().getActivity(),
                        new DkmCallBack<DkmBaseResult>() {
                            @Override
                            public void onCallback(DkmBaseResult result) {
                                // Only the first callback acts; for example, if logout reports
                                // twice, index goes 0 to 1 with a message sent, then 1 to 2 with
                                // nothing sent.
                                if (index == 0) {
                                    Log.d("wd", "自动登录中点击切换账号按钮后跑入注销流程");
                                    // what 2 makes TimeCountHandler clear the login state, start a
                                    // fresh SDK login and close this screen.
                                    Message message = new Message();
                                    message.arg1 = 0;
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                                index++;
                            }
                        });

            }
        });

        wd_btn_login_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blogout = true;
                stopTimer();

                // Guest and password accounts need the listener overload so GetLoginListener
                // handles the result; third-party accounts get their result from the Facebook or
                // Google flow instead.
                if (UserDateCacheUtil.isGuestLogin(mContext)) {
                    AutoLogin(GetLoginListener(AutoLoginActivity.this));
                } else if (UserDateCacheUtil.isThirdLogin(mContext)) {

                    AutoLogin();

                } else {
                    AutoLogin(GetLoginListener(AutoLoginActivity.this));
                }
            }
        });
    }


    /**
     * Third-party relogin without a login listener: type "2" starts the Facebook login through
     * AutoLoginLogic and type "6" starts Google sign-in, with this activity passed as the host.
     */
    public  void AutoLogin(){
        if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {
            AutoLoginLogic.facebookLogin(mContext);
        }
        if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
           GooglePlusHelper.initGooglePlus(this);
        }
    }

    /**
     * Sets ProxyConfig's login listener to mLoginLinstener before any request starts, then picks
     * the login path from the cached account kind.
     */
    public  void AutoLogin( AkListener.onLoginListener mLoginLinstener){
        if (ProxyConfig.getLoginListener() == null) {
            ProxyConfig.setLoginListener(mLoginLinstener);
        }else{
            ProxyConfig.setLoginListener(mLoginLinstener);
        }


        if (UserDateCacheUtil.isGuestLogin(mContext)) {

            AKHttpUtil.GuestLogin(mContext);

        } else if (UserDateCacheUtil.isThirdLogin(mContext)) {
            if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {
                AutoLoginLogic.facebookLogin(mContext);
            }
            if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
                GooglePlusHelper.initGooglePlus(this);
            }
        } else {
            // A password account is retried with the cached name and its stored password; an empty
            // name falls back to guest login instead of sending an empty account.
            String mAccount = UserDateCacheUtil.getLastLoginUser(mContext);
            String mPassword = UserDateCacheUtil.getPasswordByUsername(mContext, mAccount);
            if (mAccount.equals("")) {
                AKHttpUtil.GuestLogin(mContext);
            } else {
                AKHttpUtil.login(mContext, mAccount, mPassword, false);
            }
        }
    }
    /**
     * Runs the Facebook login and then, in two asynchronous steps, either logs in with the
     * Facebook identity or binds it to the current account, depending on ProxyConfig's bind mode.
     */
    public void facebookLogin() {

        if (!facebookLogging) {
            facebookLogging = true;
            ProgressBarUtil.showProgressBar(mContext);
            //初始化 Facebook API
            FBOpenApi.getInstance().initSdk(mContext);
            // Asks for the public profile, friend list and email permissions; the listener gets a
            // result code and an info string that is JSON on success.
            FBOpenApi.getInstance().FBlogin("public_profile,user_friends,email",
                    new FacebookInterface.OnFacebookLoginListener() {
                        @Override
                        public void onFacebookLoginFinished(int resultCode, String info) {

                            // Code 1 is taken as success; any other code hides the progress bar,
                            // clears facebookLogging so another attempt can start, and shows the
                            // failure toast.
                            if(resultCode==1){
                                //初始化 Facebook API
                                FBOpenApi.getInstance().initSdk(WDSdk.getInstance().getActivity());
                                String userId = "", tokenString = "", fb_private = "";

                                // Keys missing from the info JSON leave userId, tokenString and
                                // fb_private as empty strings rather than failing.
                                try {
                                    JSONObject js = new JSONObject(info);
                                    if (js.has("appID"))
                                        js.getString("appID");
                                    if (js.has("userID"))
                                        userId = js.getString("userID");
                                    if (js.has("tokenString"))
                                        tokenString = js.getString("tokenString");
                                    if (js.has("ErrorCode"))
                                        js.getString("ErrorCode");
                                    if (js.has("fb_private"))
                                        fb_private = js.getString("fb_private");

                                    // Final copies so the nested business-id listener can read the
                                    // parsed values after this callback returns.
                                    final String partnerUid = userId;
                                    final String partnerToken = tokenString;
                                    final String fbPrivate = fb_private;
                                    final TreeMap<String, Object> pMap = new TreeMap<String, Object>();
                                    FBOpenApi.getInstance().FBAccountBusinessId(
                                            new FacebookInterface.OnFacebookBusinessIdListener() {
                                                @Override
                                                public void onFacebookBusinessFinished(int resultCode, String businessUid) {
                                                    // Outside bind mode the Facebook identity logs in as
                                                    // login_type "2"; in bind mode it is attached to the
                                                    // last logged-in account, sending that account's
                                                    // uid, name and type along with the Facebook data.
                                                    if (!ProxyConfig.isBindMode()) {
                                                        pMap.put("login_type", "2");
                                                        pMap.put("partner_uid", partnerUid);
                                                        pMap.put("partner_name", "");
                                                        pMap.put("business_uid", businessUid);
                                                        pMap.put("partner_token", partnerToken);
                                                        pMap.put("fb_private",fbPrivate);
                                                        // Cleared before the login request, so a new
                                                        // Facebook attempt is allowed again while the
                                                        // request is still running.
                                                        facebookLogging = false;
                                                        AKHttpUtil.ThirdLogin(mContext, pMap);
                                                    } else {
                                                        String UserId = UserDateCacheUtil.getLastLoginUserId(mContext);
                                                        String User = UserDateCacheUtil.getLastLoginUser(mContext);
                                                        String account_type = UserDateCacheUtil.getLoginTypeStr(mContext);
                                                        pMap.put("uid", UserId);
                                                        pMap.put("username", User);
                                                        pMap.put("binding_type", "2");
                                                        pMap.put("account_type", account_type);
                                                        pMap.put("partner_uid", partnerUid);
                                                        pMap.put("partner_name", "");
                                                        pMap.put("business_uid", businessUid);
                                                        pMap.put("partner_token", partnerToken);
                                                        pMap.put("fb_private",fbPrivate);
                                                        // Registered before BindV2 is sent so the bind
                                                        // result has a receiver; code 1 reports result 16
                                                        // with the user JSON, -1 reports 17 with a failure
                                                        // message, and any other code reports nothing.
                                                        ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
                                                            @Override
                                                            public void onFinished(int code, UserData jsobj) {
                                                                facebookLogging = false;
                                                                // Bind mode is turned off after a result arrives, so
                                                                // the next Facebook login goes the normal login way.
                                                                ProxyConfig.setBindMode(false);
                                                                WDLogUtil.d("wd", "绑定Facebook账号成功!");
                                                                switch (code) {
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
                                                                        WDLogUtil.d("wd", "绑定Facebook账号成功后赋值 == uid=" + jsobj.getUid());
                                                                        WDSdk.getInstance().getResultCallback().onResult(
                                                                                16, js);

                                                                        break;
                                                                    case -1:
                                                                        WDSdk.getInstance().getResultCallback().
                                                                                onResult(17, StringUtil.toJSON("{msg:'绑定失败'}"));
                                                                        break;
                                                                }
                                                            }
                                                        });
                                                        AKHttpUtil.BindV2(mContext, pMap);
                                                    }
                                                }
                                            });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                ProgressBarUtil.hideProgressBar(mContext);
                                facebookLogging = false;
                                String message = ResourcesUtil.getStringFormResouse(mContext, "wd_fbloginfail");
                                ToastUtil.showToast(mContext, message);
                            }

                        }
                    });

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
       // Google sign-in start and stop are tied to this screen's lifecycle through
       // GooglePlusHelper.
       GooglePlusHelper.initGooglePlusOnstart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GooglePlusHelper.initGooglePlusOnstop();
    }

    @Override
    protected void onDestroy() {
        // The countdown must not log in from a screen that is gone.
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wd", "requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        // Only the Google sign-in request code is forwarded; other results go no further than the
        // superclass.
        if (requestCode == RC_SIGN_IN) {
            GooglePlusHelper.handleSignInResult(data);
        }
    }


    /**
     * Builds the listener for guest and password logins; on success it shows the account name,
     * packs uid, account, token, review and fb_info into JSON, and on a wrong password it offers
     * password recovery.
     */
    private AkListener.onLoginListener GetLoginListener(final Context mContext) {
        return new AkListener.onLoginListener() {
            @Override
            public void onFinished(int code, UserData userdata) {
                // mCallBack is static and may be null here, so it is fetched again before use.
                if (mCallBack == null) {
                    mCallBack = DKMConfigManager.getCallBack();
                }
                if (code == AKHttpApi.SUCCESS) {
                    // Guests have no account name to show, so the name line is hidden for them.
                    if (UserDateCacheUtil.isGuestLogin(mContext)) {
                        wd_tv_accountname.setVisibility(View.GONE);
                    } else {
                        wd_tv_accountname.setVisibility(View.VISIBLE);
                        wd_tv_accountname.setText(":" + userdata.getPassport());
                    }

                    JSONObject js = new JSONObject();
                    try {
                        js.put("uid", userdata.getUid());
                        js.put("account", userdata.getPassport());
                        js.put("token", userdata.getSessionid());
                        js.put("review", userdata.getReview());
                        js.put("fb_info", userdata.getFb_private());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WDLogUtil.d("wd", "登录成功后：uid=" + userdata.getUid());
                    // When the bind tips screen is needed, the callback is not called here and
                    // this screen stays open; otherwise the caller gets code 1 with the user JSON
                    // and the screen closes.
                    if (!AutoLoginLogic.IsNeedBindTipsActivity(mContext)) {
                        mCallBack.onCallback(new DkmLoginResult(1,
                                ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),
                                        "wd_loginsuccess"), js));
                        finish();
                    }

                } else if (code == AKHttpApi.ACCOUNTORPWERROR) {
                    // The wrong-password dialog offers password recovery, which opens
                    // ForgetPasswrodActivity, or continue, which only dismisses the dialog; codes
                    // other than success and this one change nothing on screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(ResourcesUtil.getStringFormResouse(mContext, "wd_tips"));
                    builder.setMessage(ResourcesUtil.getStringFormResouse(mContext,
                            "wd_inputpwerr"));
                    builder.setPositiveButton(ResourcesUtil.getStringFormResouse(mContext, "wd_recoveredpw"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(mContext, ForgetPasswrodActivity.class);
                            mContext.startActivity(intent);

                        }
                    });
                    builder.setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_continue"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }

            }
        };
    }


    /**
     * Counts down 3, 2, 1, 0, one tick per second starting after one second; on the fourth tick
     * timeValue becomes -1 and the UI-thread check runs the login, about four seconds after
     * scheduling.
     */
    private void beginTimeTask(final DkmCallBack<DkmLoginResult> callBack) {
        sTimer = new Timer();
        mTimerTask = new TimerTask() {
            /* 欲传递的值 */
            int timeValue = 3;

            @Override
            public void run() {
                // Sends the value before decrementing it, so the label shows 3 on the first tick
                // and 0 on the last.
                Message message = new Message();
                message.arg1 = timeValue;
                message.what = 1;
                handler.sendMessage(message);
                timeValue--;
                // The check runs on the UI thread because AutoLogin may show dialogs and change
                // views.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (timeValue < 0) {
                            stopTimer();
                            // blogout is checked so a button press that came between the last tick
                            // and this runnable does not lead to a second login.
                            if(!blogout){
                                if (UserDateCacheUtil.isGuestLogin(mContext)) {
                                    AutoLogin(GetLoginListener(AutoLoginActivity.this));
                                } else if (UserDateCacheUtil.isThirdLogin(mContext)) {

                                    AutoLogin();

                                } else {
                                    AutoLogin(GetLoginListener(AutoLoginActivity.this));
                                }
                            }

                        }
                    }
                });
            }
        };
        // A delay of 1000 ms and a period of 1000 ms give the one-second ticks.
        if (sTimer != null && mTimerTask != null) {
            sTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels and nulls both the Timer and the task, so calling it again from a button, the
     * timer's end or onDestroy does nothing more.
     */
    private void stopTimer() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    private TimeCountHandler handler = null;
    private Timer sTimer = null;
    private TimerTask mTimerTask;
    /**
     * Counts logout callbacks for the switch-account button; onCreate resets it to zero.
     */
    int index = 0;

    /**
     * Handles two message kinds: what 1 shows the countdown value, and what 2 closes this screen
     * after a logout.
     */
    class TimeCountHandler extends Handler {
        public void handleMessage(Message msg) {
            // 此方法在ui线程运行
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.d("wd", "beginTimeTask run = " + msg.arg1);
                wd_tv_counttime.setText("(" + msg.arg1 + ")");

            } else if (msg.what == 2) {
                Log.d("wd", "关闭自动登录框 run = " + msg.arg1);
                // Marks the user as logged out before WDSdk starts its login again, then closes
                // this screen.
                ProxyConfig.setLoginState(false);
                WDSdk.getInstance().login();
                finish();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
