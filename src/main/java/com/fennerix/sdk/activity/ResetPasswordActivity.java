/*
 * Collects an account, its current password and a new one, checks them locally and, if every check
 * passes, submits the change through AKHttpUtil.ChangePassword. The base class's initView builds
 * the screen by calling loadViewLayout, findViewById, setListener and processLogic in that order.
 * Because of that order, the three fields are bound before the reset button's click handler reads
 * them. A validation failure is reported as a tip and mostly also in the inline error bar, while
 * the server's answer arrives through the change-password listener registered with ProxyConfig.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.util.base.ResourcesUtil;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends WDBaseActivity {

    private EditText wd_et_account;
    private EditText wd_et_old_password;
    private EditText wd_et_new_password;

    private ImageView wd_iv_account_delete;
    private ImageView wd_iv_old_password_delete;
    private ImageView wd_iv_new_password_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has already built the view; the back handlers read the stored
        // class only when clicked, so setting it here still takes effect.
        setOldActivity(AccountSettingActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_reset_password"));
    }

    @Override
    protected void findViewById() {
        wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_account"));
        wd_et_old_password = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_old_password"));
        wd_et_new_password = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_new_password"));

        wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_account_delete"));
        wd_iv_old_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_old_password_delete"));
        wd_iv_new_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_new_password_delete"));
        if (getChangeTexthint()) {
            setEditTextHint(wd_et_account,11);
            setEditTextHint(wd_et_old_password,11);
            setEditTextHint(wd_et_new_password,11);
        }
    }

    @Override
    public void processLogic() {
        if (getChangeTexthint()) {
            setEditTextHint(wd_et_account,11);
            setEditTextHint(wd_et_old_password,11);
            setEditTextHint(wd_et_new_password,11);
        }
        // Pairs each input with its clear icon; both were looked up in findViewById, which
        // initView calls before processLogic.
        setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
        setEditTextWithDelete(wd_et_old_password, wd_iv_old_password_delete);
        setEditTextWithDelete(wd_et_new_password, wd_iv_new_password_delete);
    }

    @Override
    public void setListener() {

        SafeSetListener("wd_btn_reset", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed first, so a field holding only spaces counts as empty in the
                // checks below.
                String userName = wd_et_account.getText().toString().trim();
                String oldpwd = wd_et_old_password.getText().toString().trim();
                String newpwd = wd_et_new_password.getText().toString().trim();
                userNameChangePassword(userName, oldpwd, newpwd);
            }
        });

        // The base class's setLoginListener runs after setListener in initView and replaces this
        // listener with its own, which shows the same message for a failure code.
        ProxyConfig.setChangePassword(new AkListener.onChangePasswordListener() {

            @Override
            public void onFinished(int code, UserData userData) {
                if (code != AKHttpApi.SUCCESS) {
                    showLoginMessage(AKHttpApi.
                            ErroCodeMsg(code));
                }
            }
        });
    }

    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, so the user sees one
     * message per tap. Example: account "abcde" with both passwords filled passes the three
     * emptiness checks and stops at the 6 to 18 length rule. Only the account and the new password
     * have length bounds; the old password just has to be non-empty.
     */
    private void userNameChangePassword(String userName, String pwd, String newPwd) {
        if (TextUtils.isEmpty(userName)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (TextUtils.isEmpty(pwd)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputpw");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (TextUtils.isEmpty(newPwd)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_inputnewpw");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (userName.length() < 6 || userName.length() > 18) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_accferror");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_pwferror");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (pwd.equals(newPwd)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "wd_oldandnewpwsame");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
        } else {
            // Reached only when every check passed; the outcome comes back through the
            // change-password listener, not as a return value.
            AKHttpUtil.ChangePassword(ResetPasswordActivity.this, userName, pwd, newPwd);
        }

    }
}
