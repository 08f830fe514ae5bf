package com.fennerix.proxy.framework.callback;

import org.json.JSONObject;

/**
 * SDK 结果回调：1 初始化成功, 2 初始化失败, 3 登录成功, 4 登录失败, 5 重新登录, 7 退出登录, 8 退出失败,
 * 9 支付成功, 11 钱包, 12 退出游戏, 16 FB 绑定成功, 17 FB 绑定失败。
 */
public interface WDResultCallback {
	/**
	 * Codes left out of the list above, such as 6 or 10, have no meaning given here.
	 */
	void onResult(int code, JSONObject data);
}
