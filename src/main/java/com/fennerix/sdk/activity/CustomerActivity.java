/*
 * Shows a customer-service screen whose text comes from ProxyConfig when that value is non-empty;
 * both the arrow icon and the hardware back key open LoginActivity and close this screen.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.util.base.ResourcesUtil;

public class CustomerActivity extends BaseActivity {
	private Context mContext;
	private ImageView mCallbackAllow;
	private TextView mCustionText;
	private ImageView mCustomIv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayoutId(this, "wd_customer"));
		mContext = this;
		initView();
	}

	private void initView() {
		mCustionText = (TextView) findViewById(ResourcesUtil.getViewID(mContext, "wd_custom_tv"));
		// An empty configured value keeps the layout's default text.
		if (!ProxyConfig.getCustomQQ().equals("")) {
			mCustionText.setText(ProxyConfig.getCustomQQ());
		}
		mCustomIv = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_question"));
		// The question icon is never shown on this screen.
		mCustomIv.setVisibility(View.GONE);
		mCallbackAllow = (ImageView) findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
		mCallbackAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CustomerActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, the method returns false without calling super, so the default back
		// handling does not run; any other key goes to super.onKeyDown and returns its result.
		boolean isContinue = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isContinue =false;
			Intent intent = new Intent();
			intent.setClass(CustomerActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		if(isContinue){
			isContinue = super.onKeyDown(keyCode, event);
		}
		return isContinue;
	}
	
	
}
