/*
 * Welcome screen for a returning user. It fills the name field with the last cached account; when
 * that cache is empty, it turns auto-login off and switches to LoginActivity. Its login listener
 * is registered on ProxyConfig and also passed to AutoLoginLogic.AutoLogin when enter game is
 * pressed. On success the listener calls closeAllActivity and sends a DkmLoginResult to the
 * callback held by DKMConfigManager; on a wrong-password result it offers password recovery. The
 * Facebook and guest bind buttons go through OfficialBind, which opens BindActivity or shows a tip
 * dialog depending on the cached login type and bind state.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.SharedPreferencesHelper;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录欢迎页面
 */
public class AutoLoginWelActivity extends BaseActivity{

    /**
     * Filled from the cache in setTextByUserData; only mAccount is shown in the view.
     */
    private String mAccount = "";
    private String mPassword = "";

    /**
     * Created in initView, then used both as ProxyConfig's login listener and as the argument to
     * AutoLoginLogic.AutoLogin.
     */
    private AkListener.onLoginListener mLoginListener;
    private ArrayList<UserData> mAllUsers;

    private ProgressDialog mDialog = null;
    private Activity mContext;
    private EditText et_username;
    private Button wd_login_iv_change;
    private Button btn_fblogin;
    private Button btn_guestbind;
    private Button btn_entergame;
    private ImageView wd_back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(this, "wd_loginwelcome"));
        // Must be set before initView, because view ids and strings are looked up through
        // mContext.
        mContext = this;
        initView();
        setListener();
    }

    private void initView() {
        setContentView(ResourcesUtil.getLayoutId(this, "wd_loginwelcome"));
        // View ids are resolved by name at runtime through ResourcesUtil, so the layout must
        // define each of these names.
        et_username=(EditText)findViewById(ResourcesUtil.getViewID(mContext, "et_username"));
        wd_login_iv_change=(Button)findViewById(ResourcesUtil.getViewID(mContext, "wd_login_iv_change"));
        btn_fblogin=(Button)findViewById(ResourcesUtil.getViewID(mContext, "btn_fblogin"));
        btn_guestbind=(Button)findViewById(ResourcesUtil.getViewID(mContext, "btn_guestbind"));
        btn_entergame=(Button)findViewById(ResourcesUtil.getViewID(mContext, "btn_entergame"));
        wd_back_arrow=(ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_back_arrow"));
        setListener();
        processLogic();

        // Built after setListener. The enter-game handler reads this field when it is clicked, not
        // when it is attached, so it sees this listener.
        mLoginListener = new AkListener.onLoginListener() {
            @Override
            public void onFinished(int result, final UserData jsobj) {
                // The callback is fetched when the result arrives, so it is whatever
                // DKMConfigManager holds at that moment, for example the one set by
                // AutoLoginLogic.AutoLogin(Context).
                DkmCallBack<DkmLoginResult> callBack = DKMConfigManager.getCallBack();
                // Only SUCCESS and ACCOUNTORPWERROR are handled; any other result leaves the
                // screen open with no message.
                if (result == AKHttpApi.SUCCESS) {
                    // 登录成功

                    closeAllActivity(AutoLoginWelActivity.this);
                    // The login data is packed as uid, account (passport), token (session id),
                    // review and fb_info, the same keys the bind-success path in AutoLoginLogic
                    // sends.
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
                    // Code 1 with the localized wd_loginsuccess text marks success; the text is
                    // read through WDSdk's activity.
                    callBack.onCallback(new DkmLoginResult(1,
                            ResourcesUtil.getStringFormResouse(
                                    WDSdk.getInstance().getActivity(),
                                    "wd_loginsuccess"), js));
                } else if (result == AKHttpApi.ACCOUNTORPWERROR) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            AutoLoginWelActivity.this);
                    builder.setTitle(ResourcesUtil.getStringFormResouse(
                            mContext, "wd_tips"));
                    builder.setMessage(ResourcesUtil.getStringFormResouse(
                            mContext, "wd_inputpwerr"));
                    builder.setPositiveButton(
                            ResourcesUtil.getStringFormResouse(mContext,
                                    "wd_recoveredpw"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Choosing password recovery opens ForgetPasswrodActivity and
                                    // finishes this screen. Continuing only closes the dialog, so
                                    // the user stays here.
                                    Intent intent = new Intent(
                                            AutoLoginWelActivity.this,
                                            ForgetPasswrodActivity.class);
                                    mContext.startActivity(intent);
                                    finish();
                                }
                            });
                    builder.setNegativeButton(
                            ResourcesUtil.getStringFormResouse(
                                    WDSdk.getInstance().getActivity(),
                                    "wd_continue"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int i) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }

            }
        };
        // Registered on ProxyConfig when the screen is created; AutoLoginLogic.AutoLogin sets the
        // same listener again when enter game is pressed.
        ProxyConfig.setLoginListener(mLoginListener);
    }

    public void setListener() {
        wd_login_iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account first logs out of Facebook, ignoring the result, then opens
                // LoginActivity and finishes this screen.
                FBOpenApi.getInstance().FBlogout("", new FacebookInterface.OnFacebookLogoutListener() {
                    @Override
                    public void onFacebookLogoutFinished(int i, String s) {
                    }
                });
                Intent intent = new Intent(AutoLoginWelActivity.this,LoginActivity.class);
                startActivityForResult(intent,0);
                finish();
            }
        });

        btn_fblogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 selects the third-party (Facebook) bind path in OfficialBind; the guest button
                // below passes 1.
                OfficialBind(2);
            }
        });

        btn_guestbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficialBind(1);
            }
        });

        btn_entergame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the last login method; the outcome arrives in mLoginListener.
                AutoLoginLogic.AutoLogin(AutoLoginWelActivity.this,mLoginListener);
            }
        });

        wd_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as switching account, but without the Facebook logout.
                Intent intent = new Intent(AutoLoginWelActivity.this,LoginActivity.class);
                startActivityForResult(intent,0);
                finish();
            }
        });

    }

    // ----------------------------------- 逻辑处理 -----------------------------------
    public void processLogic() {
        setTextByUserData();
    }

    // 根据账号获取默认填充的账号密码
    private void setTextByUserData() {
        String lastLoginUserName = UserDateCacheUtil.getLastLoginUser(mContext);// 账号
        String passwordByUsername = UserDateCacheUtil.getPasswordByUsername(mContext, lastLoginUserName);// 密码
        mAccount = lastLoginUserName;
        mPassword = passwordByUsername;
        WDLogUtil.d("lastLoginUserName = " + mAccount);
        et_username.setText(mAccount);
        // An empty cached name leaves nothing to log in with. The flag is set to "NO", so
        // CheckAndLogin opens the first-login screen next time, and the user is sent to
        // LoginActivity now.
        if(mAccount.equals("")){
            SharedPreferencesHelper.getInstance().setCommonPreferences(this, Context.MODE_PRIVATE, "data",
                    "autoLogin", "NO");
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent,0);
            finish();
        }
    }

    // 获取登陆过的账号
    private ArrayList<UserData> getFilterUserData() {
        // Returns a new list holding every element of mAllUsers in the same order.
        ArrayList<UserData> filterUser = new ArrayList<UserData>();
        for (UserData user : mAllUsers) {
            filterUser.add(user);
        }
        return filterUser;
    }

    /**
     * Gives the first element of mAllUsers, or null when the list is empty.
     */
    private UserData getFirstUserData() {
        ArrayList<UserData> filterUser = new ArrayList<UserData>();
        UserData firstUser = null;
        for (UserData user : mAllUsers) {
            if (firstUser == null) {
                firstUser = user;
            }
            filterUser.add(user);
        }
        return firstUser;
    }

    /**
     * @param type
     * @功能说明 绑定处理逻辑:1.区别处理绑定FB模式和guest绑定模式.2,分情况判断提示内容.
     */
    public void OfficialBind(int type) {
        // A cached login type of "3" always shows wd_bindtips with the last user name, whichever
        // button was pressed.
        if (UserDateCacheUtil.getLoginType(mContext).equals("3")) {
            String strName = ResourcesUtil.getStringFormResouse(this, "wd_bindtips");
            showBandTips(strName
                    + UserDateCacheUtil.getLastLoginUser(mContext));
        } else {
            // For each button, the matching login kind opens BindActivity unless that account is
            // already bound, and every other case shows a tip. Example: an unbound guest pressing
            // the guest button (type 1) goes to BindActivity, while a bound third-party user
            // pressing it gets wd_facebookbindtips plus the name.
            switch (type) {
                case 1:
                    // guest绑定
                    if (UserDateCacheUtil.isGuestLogin(mContext)) {
                        // 该账号已绑定
                        if (UserDateCacheUtil.isBind(mContext)) {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_bindtips");
                            showBandTips(strName
                                    + UserDateCacheUtil.getLastLoginUser(mContext));
                        } else {
                            Intent intent = new Intent(mContext,
                                    BindActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        if (UserDateCacheUtil.isBind(mContext)
                                && UserDateCacheUtil.isThirdLogin(mContext)) {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_facebookbindtips");
                            showBandTips(strName
                                    + UserDateCacheUtil.getLastLoginUser(mContext));
                        } else {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_onlyguestbind");
                            showBandTips(strName);
                        }
                    }
                    break;
                // Mirror of case 1 for third-party logins: an unbound third-party user opens
                // BindActivity, a bound guest gets wd_bindtips, and anyone else gets
                // wd_onlyfbbind.
                case 2:
                    // FB绑定
                    if (UserDateCacheUtil.isThirdLogin(mContext)) {
                        // 该账号已绑定
                        if (UserDateCacheUtil.isBind(mContext)) {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_facebookbindtips");
                            showBandTips(strName
                                    + UserDateCacheUtil.getLastLoginUser(mContext));
                        } else {
                            // 绑定操作
                            Intent intent = new Intent(mContext,
                                    BindActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        if (UserDateCacheUtil.isBind(mContext)
                                && UserDateCacheUtil.isGuestLogin(mContext)) {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_bindtips");
                            showBandTips(strName
                                    + UserDateCacheUtil.getLastLoginUser(mContext));
                        } else {
                            String strName = ResourcesUtil.getStringFormResouse(this, "wd_onlyfbbind");
                            showBandTips(strName);
                        }
                    }
                    break;
                // Any other type does nothing.
                default:
                    break;
            }

        }
    }


    /**
     * Dialog titled wd_tips that shows strName. Its one button only dismisses it, so bind state
     * never changes from here.
     */
    public void showBandTips(String strName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourcesUtil.getStringFormResouse(this, "wd_tips"));
        builder.setMessage(strName);
        builder.setPositiveButton(ResourcesUtil.getStringFormResouse(this, "wd_sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
