/*
 * Supplies the shared skeleton for the SDK's account screens: onCreate builds each screen through
 * a fixed sequence of subclass hooks, then wires the common back, close, setting and social
 * buttons and the ProxyConfig result listeners. Both startActivity variants finish this activity
 * after launching the next, so the caller does not stay underneath. Back navigation uses a class
 * name remembered through setOldActivity. Login and register results share one handler that closes
 * all activities and reports the user data to the SDK callback on success, while a failure code is
 * shown in the inline error bar.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类
 */
public abstract class WDBaseActivity extends BaseActivity {

    /**
     * Fully qualified class name, resolved with Class.forName on back; when null, back simply
     * finishes.
     */
    private String strOldActivity;// 需要返回的activity名字
    protected ProgressDialog mDialog = null;// 打开等待界面
    protected Context mContext;// 上下文
    protected RelativeLayout rl_wrong_tips;//提示错误信息栏目
    protected TextView tv_message;//显示提示错误信息
    private static final String TAG = "BaseActivity";// TAG


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, because subclass hooks such as findViewById look up view
        // ids with it.
        mContext = this;
        initView();
        // 关闭绑定模式
        ProxyConfig.setBindMode(false);
    }

    // 重写startActivity，跳转到下一个activity
    public void startActivity(Intent intent, String animType) {
        // This reaches the parent's single-argument startActivity, not the override below, so the
        // forward animation is skipped and finish runs once.
        super.startActivity(intent);
        // Only "back" gets the reverse slide; any other value keeps the default transition, and
        // the screen is finished either way.
        if ("back".equals(animType))
            overridePendingTransition(ResourcesUtil.getAnimId(mContext, "wd_left_in"), ResourcesUtil.getAnimId(mContext, "wd_right_out"));
        finish();
    }

    /**
     * Every plain startActivity from these screens slides in from the right and finishes the
     * caller.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(ResourcesUtil.getAnimId(mContext, "wd_right_in"), ResourcesUtil.getAnimId(mContext, "wd_left_out"));
        finish();
    }

    protected void setOldActivity(Class<?> cls) {
        String baseclsname = WDBaseActivity.class.getName();
        String clsname = cls.getName();
        // Passing WDBaseActivity itself is ignored and leaves any earlier value unchanged.
        if (!baseclsname.equals(clsname)) {
            this.strOldActivity = clsname;
        }
    }

    protected void backtoOldActivity() {
        ProxyConfig.setBindMode(false);
        if (null == strOldActivity) {
            Log.e(TAG, "activity.finish() becasue strOldActivity is null!!!");
            finish();
        } else {
            // If the class cannot be loaded, the error is only logged and this screen stays open.
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, Class.forName(strOldActivity));
                startActivity(intent, "back");
            } catch (Exception ex) {
                Log.e(TAG, String.valueOf(ex));
            }
        }
    }

    protected boolean showLoginMessage(String msg) {

        // Both views are looked up lazily on first use, and SafeSetVisible makes them visible as
        // it finds them. Returns false when the layout lacks either one, so such screens show no
        // inline message.
        if (rl_wrong_tips == null) {
            rl_wrong_tips = (RelativeLayout) SafeSetVisible("wd_rl_wrong_tips", View.VISIBLE);
        }
        if (tv_message == null) {
            tv_message = (TextView) SafeSetVisible("wd_tv_message", View.VISIBLE);
        }
        if (rl_wrong_tips != null && tv_message != null) {
            rl_wrong_tips.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(msg);
        } else {
            return false;
        }
        return true;
    }

    /*
     * facebook登陆
	 */
    protected void facebookLogin(Activity ac) {
        AutoLoginLogic.facebookLogin(ac);
    }

    /**
     * Order matters: setBaseListener runs after setListener and so overrides subclass listeners on
     * the shared ids. setLoginListener runs after both and replaces any ProxyConfig listener a
     * subclass set in setListener. The progress dialog is created last, with an empty message.
     */
    protected void initView() {
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        setBaseListener();
        setLoginListener();
        mDialog = ProgressDialog.createDialog(mContext);
        mDialog.setMessage("");
    }

    protected void setBaseListener() {
        // Hides the error bar at start; the returned view is not stored, so showLoginMessage looks
        // it up again on first use.
        SafeSetVisible("wd_rl_wrong_tips", View.GONE);
        SafeSetListener("wd_iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtoOldActivity();
            }
        });
        SafeSetListener("wd_iv_setting", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSettingActivity.class);
                startActivity(intent);
            }
        });
        // Shows only a toast; SettingFirstLoginActivity binds this id again after calling super.
        SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext, "您点击了Google登录按钮！");
            }
        });
        SafeSetListener("wd_tv_bottom_facebook", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin((Activity) mContext);
            }
        });
        SafeSetListener("wd_iv_gotologin", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtoOldActivity();
            }
        });
        SafeSetListener("wd_iv_close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    /*
     * 判断是否为空，为空注册事件
	 */
    protected View SafeSetListener(String uiId, View.OnClickListener onClick) {
        View ui = null;
        try {
            // A name missing from the resources gives 0, and a view absent from the current layout
            // gives null; both are skipped quietly, so one shared binding list serves layouts that
            // lack some controls. Returns the view, or null when nothing was bound.
            int resId = ResourcesUtil.getViewID(this, uiId);
            if (0 != resId) {
                ui = findViewById(resId);
            }

            if (null != ui) {
                ui.setOnClickListener(onClick);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ui;
    }

    /*
     * 控制按钮的显示
     */
    protected View SafeSetVisible(String uiId, int visiable) {
        View ui = null;
        try {
            int resId = ResourcesUtil.getViewID(this, uiId);
            if (0 != resId) {
                ui = findViewById(resId);
            }

            if (null != ui) {
                ui.setVisibility(visiable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ui;
    }

    // 响应后退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates to the remembered screen, then still falls through to the default
        // handling in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backtoOldActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setLoginListener() {

        // Login and registration results go through the same handler.
        ProxyConfig.setLoginListener(new AkListener.onLoginListener() {

            @Override
            public void onFinished(int code, UserData userdata) {
                onFinishedLogin(code, userdata);
            }
        });
        ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {

            @Override
            public void onFinished(int code, UserData userdata) {
                onFinishedLogin(code, userdata);
            }
        });
        // On success, opens AccountLoginActivity with the account and password from the callback
        // data. Other codes are mapped to a message and shown inline.
        ProxyConfig.setChangePassword(new AkListener.onChangePasswordListener() {

            @Override
            public void onFinished(int code, UserData userdata) {
                if (code == AKHttpApi.SUCCESS) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AccountLoginActivity.class);
                    intent.putExtra("account", userdata.getPassport());
                    intent.putExtra("password", userdata.getPassword());
                    startActivity(intent, "back");
                } else {
                    showLoginMessage(AKHttpApi.ErroCodeMsg(code));
                }
            }
        });

    }

    private void onFinishedLogin(int code, UserData userdata) {
        // The dialog is dismissed and cleared, so later results skip this step.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        DkmCallBack<DkmLoginResult> callBack = DKMConfigManager.getCallBack();
        if (code == AKHttpApi.SUCCESS) {
            // On success every activity is closed before the result is reported.
            closeAllActivity(mContext);
            JSONObject js = new JSONObject();
            // A JSONException only stops filling the object; the callback still fires with
            // whatever fields were added.
            try {
                js.put("uid", userdata.getUid());
                js.put("account", userdata.getPassport());
                js.put("token", userdata.getSessionid());
                js.put("review", userdata.getReview());
                js.put("fb_info", userdata.getFb_private());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("wd", "第三方登录成功并回调");
            // Result code 1 with the localized success text, which is looked up through WDSdk's
            // activity rather than mContext.
            callBack.onCallback(new DkmLoginResult(1, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_loginsuccess"), js));
        } else {
            // Failure codes are mapped to text and shown inline, and the SDK callback is not
            // called.
            showLoginMessage(AKHttpApi.ErroCodeMsg(code));
        }
    }
}
