/*
 * A generic single-method callback that hands back a result of type T.
 */
package com.fennerix.sdk.listener;

public interface DkmCallBack<T> {
	void onCallback(T result);
}
