/*
 * Shows the page whose address arrives in the "url" intent extra, in a WebView with JavaScript on
 * and caching off. A loading dialog is created on first use and shown before the load, and the
 * inner WebViewClient dismisses it when a page finishes. replaceResource swaps in a logo and a
 * pressed-state back button when those drawables exist.
 */
package com.fennerix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fennerix.sdk.view.LoadingDialog;
import com.fennerix.util.base.ResourcesUtil;

public class DkmGoWebsiteActivity extends Activity {


	public static final String CX_HOME = "CxHomeActivity";
	private WebView mWebView;
	private Context context;
	private LoadingDialog dialog;
	private ImageView title_icon;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourcesUtil.getLayoutId(this, "website"));
		title_icon = (ImageView) findViewById(ResourcesUtil.getViewID(this,"title_icon"));
		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(this,"webview"));
		mBack = (ImageView) findViewById(ResourcesUtil.getViewID(this,"back"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new MyWebViewClient());

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		// finish() does not end onCreate, so the back button and drawables below are still set up
		// for an empty url; no load starts, so the loading dialog is never shown.
		if(TextUtils.isEmpty(url)){
			finish();
		}else{
			showLoadingDialog();
			mWebView.loadUrl(url);
		}

	    mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		replaceResource();
	}



	private void replaceResource() {
		// A missing drawable leaves the layout's own image in place.
		Drawable logoDrawable = ResourcesUtil.getDrawable("cx_logo");
		if (logoDrawable != null) {
			title_icon.setBackgroundDrawable(logoDrawable);
		}

		Drawable backDrawable = ResourcesUtil.getDrawable("btn_back");
		Drawable backPressedDrawable = ResourcesUtil.getDrawable("btn_cancel");
		if (backDrawable != null && backPressedDrawable != null) {
			StateListDrawable stateListDrawable = new StateListDrawable();
			// The pressed state must be added before the empty state set, because the first
			// matching entry wins and an empty set matches every state.
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, backPressedDrawable);
			stateListDrawable.addState(new int[]{}, backDrawable);
			mBack.setImageDrawable(stateListDrawable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//创建Dialog
	private void createLoadingDialog() {
		dialog = LoadingDialog.createDialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

	}
	//显示Dialog
	private void showLoadingDialog(){
		// The dialog is created once and reused by later calls.
		if(dialog == null){
			createLoadingDialog();
		}
		dialog.show();
	}
	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default lets the WebView follow links itself instead of handing them
			// to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs for each page that finishes, not only the first one loaded.
			dialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}
	};


}
