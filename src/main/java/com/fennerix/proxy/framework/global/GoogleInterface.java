/*
 * Listener interfaces for Google billing results. In GooglePayManager a pay result code may also
 * be a raw billing response, -1003 for unreadable purchase data, or the server's own code.
 */
package com.fennerix.proxy.framework.global;

import com.fennerix.plugin.pay.google.util.Purchase;

/**
 * Google 支付回调接口：结果码 1 为成功。
 */
public interface GoogleInterface {

	public interface OnGoogleInitListener {
		void onGoogleInitFinished(int resultCode, String info);
	}

	/**
	 * purchase 为 null 表示没有付款或服务器未确认。
	 */
	public interface OnGooglePayListener {
		void onGooglePayFinished(int resultCode, Purchase purchase);
	}

	public interface OnGoogleRestoreOrderListener {
		void onGoogleRestoreOrderFinished(int resultCode, String info);
	}

	public interface OnGoogleGetPriceListener {
		void onGoogleGetPriceFinished(int resultCode, String info);
	}
}
