/*
 * Payment web page that watches every page start for an order id.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.net.Uri;

import com.fennerix.proxy.framework.ProxyConfig;

/**
 * 网页支付：在 WebView 中打开 "wapurl"；页面地址带 orderid 时记下这笔网页订单，游戏回到前台时查询其状态。
 */
public class wapPaymentActivity extends HomeUrlActivity {

	@Override
	protected void onPageUrl(String url) {
		Uri uri = Uri.parse(url);
		// Example: a page starting at a URL with ?orderid=123 records order 123 for the current
		// uid; opaque URIs are skipped because getQueryParameter throws on them.
		String orderId = uri.isHierarchical() ? uri.getQueryParameter("orderid") : null;
		if (orderId != null && orderId.length() > 0 && ProxyConfig.getInstance().getUserData() != null) {
			wapOrderId.addOrderId(this, ProxyConfig.getInstance().getUserData().getUid(), orderId);
		}
	}
}
