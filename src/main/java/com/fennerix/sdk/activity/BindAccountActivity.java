/*
 * Lets the signed-in user bind an account name, password and optional email. The layout, view
 * lookup, clear buttons and listeners are set up in the hook methods this class overrides from
 * WDBaseActivity. Pressing the bind button runs userNameBind, which checks the input and hands it
 * to OfficialBind. OfficialBind builds the request from the cached last-login user and sends it
 * with AKHttpUtil.BindV2. The result comes back through the bind listener registered with
 * ProxyConfig, which calls backtoOldActivity on success; onDestroy clears that listener.
 */
package com.fennerix.sdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.util.base.ResourcesUtil;

import java.util.TreeMap;

public class BindAccountActivity extends WDBaseActivity {
    private EditText wd_et_account,wd_et_pwd,wd_et_email;
    private ImageView wd_iv_account_delete,wd_iv_password_delete,wd_iv_email_delete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOldActivity(BindOtherActivity.class);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_bind_account"));
    }

    @Override
    protected void findViewById() {
        wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_account"));
        wd_et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_password"));
        wd_et_email = (EditText) findViewById(ResourcesUtil.getViewID(mContext, "wd_et_email"));
        wd_iv_account_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_account_delete")); 
        wd_iv_password_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_password_delete"));
        wd_iv_email_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mContext, "wd_iv_email_delete"));

        // For "en" and "th", all three hints are shrunk to 11dp.
        if ( getChangeTexthint() ){
            setEditTextHint(wd_et_account,11);
            setEditTextHint(wd_et_pwd,11);
            setEditTextHint(wd_et_email,11);
        }
    }


    @Override
    public void processLogic() {
        // Each field gets its own clear button, shown only while the field is focused, enabled and
        // non-blank.
        setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
        setEditTextWithDelete(wd_et_pwd, wd_iv_password_delete);
        setEditTextWithDelete(wd_et_email, wd_iv_email_delete);
        
    }


    @Override
    public void setListener() {
        // 绑定账号
        SafeSetListener("wd_btn_bind", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String banding_username = wd_et_account.getText().toString().trim();
                String pwd = wd_et_pwd.getText().toString().trim();
                String email = wd_et_email.getText().toString().trim();
                userNameBind(banding_username,pwd,email);
            }
        });

        
        // Success means code equals AKHttpApi.SUCCESS; any other code leaves the user on this
        // screen, and nothing else happens here.
        ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
			
			@Override
			public void onFinished(int code, UserData userData) {
				if (code == AKHttpApi.SUCCESS){
					backtoOldActivity();
				}
			}
		});

    }

    @Override
    protected void onResume() {
        super.onResume();
       
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bind listener set in setListener holds this screen; it goes with it.
        ProxyConfig.setAccountBind(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

   
    /* 账号绑定前检测  */
    private void userNameBind(String username , String pwd, String email){
        // Checks run in order and only the first failure is shown: empty account, empty password,
        // account of 6 to 18 chars, password of 6 to 16 chars, then the email, checked only if
        // given. Example: "player1" with "abc12" fails on the 5-char password.
        if (TextUtils.isEmpty(username)){
        	AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputaccout"));
        }else if(TextUtils.isEmpty(pwd)){
        	AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(mContext, "wd_inputpw"));
        }else if (username.length() < 6 || username.length() >18){
        	AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_accferror"));
        }else if(pwd.length() < 6 || pwd.length() > 16){
        	AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_pwferror"));
        }else if (!TextUtils.isEmpty(email) && !VerifyUtil.isEmail(email)){
        	 AKHttpUtil.showTipsforString(ResourcesUtil.getStringFormResouse(this, "wd_emailformaterro"));
        }else{
            //官方账号绑定

            OfficialBind(username,pwd,email);
        }
    }

    //官方账号绑定
    public void OfficialBind(String bindUserName, String password, String email) {
    	String UserId = UserDateCacheUtil.getLastLoginUserId(mContext);
		String User = UserDateCacheUtil.getLastLoginUser(mContext);
		// Binding needs both a cached user name and a cached user id; if either is empty, a tip
		// dialog reports failure and no request is sent.
		if (!User.equals("")&&!UserId.equals("")){
		String account_type = UserDateCacheUtil.getLoginTypeStr(mContext);
        // The TreeMap keeps the parameters sorted by key; binding_type is always "1" on this path.
        TreeMap<String, Object> paramObj = new TreeMap<>();
        paramObj.put("uid", UserId);
        paramObj.put("username", User);
        paramObj.put("banding_username", bindUserName);
        paramObj.put("banding_email", email);
        paramObj.put("banding_password", password);
        paramObj.put("binding_type", "1");
        paramObj.put("account_type", account_type);
        AKHttpUtil.BindV2(BindAccountActivity.this, paramObj);
		}else {
			showBandTips(ResourcesUtil.getStringFormResouse(this, "wd_accountbindfail"));
		}   

    }
    
  //账户绑定提示
    public void showBandTips(String strName){
    	// The dialog's single button only closes it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setTitle(ResourcesUtil.getStringFormResouse(this, "wd_tips"));  
        builder.setMessage(strName);  
          
        builder.setPositiveButton(ResourcesUtil.getStringFormResouse(this, "wd_sure"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});  
        builder.create().show();  
    }
}
