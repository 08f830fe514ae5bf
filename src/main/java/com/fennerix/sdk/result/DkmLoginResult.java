/*
 * A login result that adds the user's info to the base code and message and keeps the JSONObject
 * exactly as it was passed in.
 */
package com.fennerix.sdk.result;

import org.json.JSONObject;

/**
 * 登录结果：userInfo = {uid, account, token, review, fb_info}
 */
public class DkmLoginResult extends DkmBaseResult {
	private JSONObject userInfo;

	public DkmLoginResult(int code, String msg, JSONObject userInfo) {
		super(code, msg);
		this.userInfo = userInfo;
	}

	public JSONObject getUserInfo() {
		return userInfo;
	}
}
