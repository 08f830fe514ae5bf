/*
 * Result callbacks for the SDK's network requests, one nested interface per request type, each
 * with a single onFinished method that takes the result code first. Login, register, third-party
 * login, password change and account binding hand back UserData; the other requests pass the
 * response as a JSONObject, and onCheckOrderListener adds a target string between code and data.
 */
package com.fennerix.proxy.framework.listener;

import com.fennerix.proxy.framework.util.UserData;

import org.json.JSONObject;

/**
 * 网络请求结果的监听器：code 1 为成功，其他为服务器错误码或 -1002/-1003；失败时数据为 null。
 */
public interface AkListener {

	public interface onLoginListener {
		void onFinished(int code, UserData userdata);
	}

	public interface onRegisterListener {
		void onFinished(int code, UserData userdata);
	}

	public interface onThirdLoginListener {
		void onFinished(int code, UserData userdata);
	}

	public interface onChangePasswordListener {
		void onFinished(int code, UserData userdata);
	}

	public interface onAccountBindListener {
		void onFinished(int code, UserData userdata);
	}

	public interface onForgetAccountListener {
		void onFinished(int code, JSONObject data);
	}

	public interface onActiveListener {
		void onFinished(int code, JSONObject data);
	}

	public interface onOrderListener {
		void onFinished(int code, JSONObject data);
	}

	public interface onGooglePayListener {
		void onFinished(int code, JSONObject resp);
	}

	public interface onCheckOrderListener {
		void onFinished(int code, String target, JSONObject data);
	}
}
