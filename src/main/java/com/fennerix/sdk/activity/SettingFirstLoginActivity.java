/*
 * Offers the first sign-in choices: guest, Facebook, Google, or moving on to the account login
 * screen. The guest choice closes this screen with an explicit finish, and the account choice
 * closes it through the base startActivity. Facebook goes through the base facebookLogin, while
 * Google sign-in starts from the bottom button and its result is fed back through
 * onActivityResult, with GooglePlusHelper's start and stop hooks tied to this activity's
 * lifecycle.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.util.base.ResourcesUtil;

/**
 * 设置首次登录界面
 */
public class SettingFirstLoginActivity extends WDBaseActivity {

    /**
     * Only activity results carrying this request code are passed to
     * GooglePlusHelper.handleSignInResult.
     */
    private static final int REQUEST_CODE_GOOGLE_PLUS = GooglePlusHelper.RC_SIGN_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOldActivity(AccountSettingActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_setting_first_login"));
    }

    @Override
    protected void findViewById() {

    }

    @Override
    public void setListener() {

        SafeSetListener("wd_tv_guest", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the guest login and closes this screen at once, without waiting for the
                // result.
                AKHttpUtil.GuestLogin(SettingFirstLoginActivity.this);
                finish();
            }
        });

        SafeSetListener("wd_tv_facebook", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFirstLoginActivity.this.facebookLogin(SettingFirstLoginActivity.this);
            }
        });

        SafeSetListener("wd_tv_account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingFirstLoginActivity.this, AccountSettingLoginActivity.class);
                // The base startActivity also plays the forward slide and finishes this screen.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setBaseListener() {
        // super must run first: the base binds a toast to wd_tv_bottom_google, and binding the id
        // again below replaces it with the Google sign-in.
        super.setBaseListener();
        SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wd","点击了google登录按钮");
                GooglePlusHelper.initGooglePlus(SettingFirstLoginActivity.this);
            }
        });
    }

    @Override
    public void processLogic() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop hook in onStop, so the helper's start and stop calls follow this
        // activity's visible lifetime.
        GooglePlusHelper.initGooglePlusOnstart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GooglePlusHelper.initGooglePlusOnstop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("wd","requestCode=="+requestCode+",resultCode=="+resultCode+",data=="+data);
        if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {
            GooglePlusHelper.handleSignInResult(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the base onKeyDown from running
        // backtoOldActivity, so the back key does not navigate away through it here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
