/*
 * A single-method callback that receives a parsed JSON object as its result.
 */
package com.fennerix.proxy.framework.utils.http;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
	void callBack(JSONObject jsObj);
}
