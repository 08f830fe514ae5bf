package com.fennerix.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page holding a WebView that loads the given url. The url is kept in the arguments, so the
 * fragment the system re-creates through the no-arg constructor loads it too.
 */
public class DkmWebViewFragment extends DkmBaseFragment {
	private static final String URL = "url";

	/**
	 * Public no-arg constructor the system uses when it re-creates the fragment; the url then
	 * comes from the restored arguments.
	 */
	public DkmWebViewFragment() {
	}

	public DkmWebViewFragment(Activity activity, String url) {
		Bundle args = new Bundle();
		// The url is kept only in the arguments.
		args.putString(URL, url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString(URL));
		return webView;
	}
}
