/*
 * One-method callback carrying a result string and an integer error code.
 */
package com.fennerix.proxy.framework.callback;

/**
 * 闪屏结束回调。
 */
public interface IShowLogoCallBack {
	void onFinished(String result, int errCode);
}
