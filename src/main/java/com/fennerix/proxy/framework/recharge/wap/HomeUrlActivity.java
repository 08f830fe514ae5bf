/*
 * Activity that shows a web page in a WebView built in code and gives subclasses a hook for each
 * page that starts loading.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在 WebView 中打开 "wapurl"；页面内的跳转留在本页，返回键先回退网页。
 */
public class HomeUrlActivity extends Activity {
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a client keeps link navigation inside this WebView instead of handing it to a
		// browser; each page start is passed to onPageUrl.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				onPageUrl(url);
			}
		});
		setContentView(mWebView);
		String url = getIntent().getStringExtra("wapurl");
		// The view is already set, but a missing or empty URL closes the activity without loading
		// anything.
		if (url == null || url.length() == 0) {
			finish();
			return;
		}
		mWebView.loadUrl(url);
	}

	/**
	 * 每个开始加载的页面地址。
	 */
	protected void onPageUrl(String url) {
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
