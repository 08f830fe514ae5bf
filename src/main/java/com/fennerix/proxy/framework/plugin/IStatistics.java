/*
 * Contract for an analytics plugin: it is set up with an app key and channel id, then reports
 * registration, login, payment start and completion, and named events, while receiving the host
 * activity's lifecycle calls; exitSdk ends its use.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.os.Bundle;

/**
 * 统计插件：AKStatistics 把每个调用依次转给配置中列出的插件。
 */
public interface IStatistics {
	void initWithKeyAndChannelId(Context mContext, String appKey, String channelId);

	void setRegisterWithAccountID(String accountID);

	void setLoginSuccessBusiness(String accountID);

	/**
	 * Takes the same arguments as setPayment, with money values passed as strings.
	 */
	void setPaymentStart(String productName, String productId, String orderId, String paymentType,
			String currencyType, String currencyAmount);

	void setPayment(String productName, String productId, String orderId, String paymentType,
			String currencyType, String currencyAmount);

	void setEvent(String eventId);

	void exitSdk();

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();
}
