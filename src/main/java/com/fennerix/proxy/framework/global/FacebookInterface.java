/*
 * Groups one-method listener interfaces for Facebook operations, each reporting an integer code
 * and a message when its operation ends. FBOpenApi takes the login, logout, business-id, invite
 * and share listeners as call arguments.
 */
package com.fennerix.proxy.framework.global;

/**
 * Facebook 回调接口：每个回调给出结果码 (1 成功, -1 失败或取消) 和信息字符串。
 */
public interface FacebookInterface {

	/**
	 * Each listener has a single method, so it can be written as a lambda where the Java level
	 * allows.
	 */
	public interface OnFacebookLoginListener {
		void onFacebookLoginFinished(int errCode, String errMsg);
	}

	public interface OnFacebookLogoutListener {
		void onFacebookLogoutFinished(int errCode, String errMsg);
	}

	public interface OnFacebookAccessTokenListener {
		void onFacebookAccessTokenFinished(int errCode, String errMsg);
	}

	public interface OnFacebookUserInfoListener {
		void onFacebookUserInfoFinished(int errCode, String errMsg);
	}

	public interface OnFacebookCallHttpLinkListener {
		void onFacebookCallHttpLinkFinished(int errCode, String errMsg);
	}

	public interface OnFacebookPermissionsListener {
		void onFacebookPermissionsFinished(int errCode, String errMsg);
	}

	public interface OnFacebookGameRequestListener {
		void onFacebookGameRequestFinished(int errCode, String errMsg);
	}

	public interface OnFacebookGameInviteListener {
		void onFacebookGameInviteFinished(int errCode, String errMsg);
	}

	public interface OnFacebookGameShareListener {
		void onFacebookGameShareFinished(int errCode, String errMsg);
	}

	/**
	 * The callback name ends in Business rather than BusinessId, unlike the name of its interface.
	 */
	public interface OnFacebookBusinessIdListener {
		void onFacebookBusinessFinished(int errCode, String errMsg);
	}
}
