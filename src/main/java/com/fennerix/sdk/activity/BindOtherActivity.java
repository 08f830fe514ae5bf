/*
 * Offers three ways to bind the signed-in account: Google, Facebook, or an account opened in
 * BindAccountActivity. Each button first runs CheckBindAndSet, which requires user data from WDSdk
 * and switches ProxyConfig into bind mode before the chosen flow starts. The Google sign-in helper
 * is tied to onStart and onStop, and its result comes back through onActivityResult under
 * GooglePlusHelper.RC_SIGN_IN.
 */
package com.fennerix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.util.base.ResourcesUtil;

public class BindOtherActivity extends WDBaseActivity {

    private static final int REQUEST_CODE_GOOGLE_PLUS = GooglePlusHelper.RC_SIGN_IN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOldActivity(AccountSettingActivity.class);
	}

	@Override
	protected void loadViewLayout() {
		// 加载视图
		setContentView(ResourcesUtil.getLayoutId(this, "wd_activity_bind_other"));
		
		SafeSetVisible("wd_btn_bind", View.GONE);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	public void setListener() {
		
		//放置GooglePlus绑定
		SafeSetListener("wd_bind_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CheckBindAndSet()){
					Log.i("wd", "点击了google登录按钮");
					GooglePlusHelper.initGooglePlus(BindOtherActivity.this);
				}
			}});
		
		SafeSetListener("wd_bind_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckBindAndSet()) {
					facebookLogin(BindOtherActivity.this);
				}
			}});
		
		SafeSetListener("wd_bind_wonder", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CheckBindAndSet()){
					Intent intent = new Intent(mContext, BindAccountActivity.class);
					startActivity(intent);
				}
			}});
	}
	
	/**
	 * Returns true and turns bind mode on when WDSdk has user data. Otherwise it shows the
	 * login-first toast, turns bind mode off and returns false, so no bind flow starts. The tip
	 * text is read through the main activity's resources.
	 */
	protected boolean CheckBindAndSet() {
		boolean b = false;
		String loginFirst = getResources().getText(
				ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(),
						"wd_login_first_tips")).toString();
		if (WDSdk.getInstance().getUserData() == null) {
			ToastUtil.showToast(mContext,loginFirst);
			ProxyConfig.setBindMode(false);
		} else {
			ProxyConfig.setBindMode(true);
			b = true;
		}
		return b;
	}

	@Override
	public void processLogic() {

	}

	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GooglePlusHelper.initGooglePlusOnstart();
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        GooglePlusHelper.initGooglePlusOnstop();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wd", "requestCode=="+requestCode+",resultCode=="+resultCode+",data=="+data);
        // Any other request code is ignored here; for the Google code, the data intent is passed
        // to the helper as received.
        if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {
            GooglePlusHelper.handleSignInResult(data);
        }
    }
	
}
