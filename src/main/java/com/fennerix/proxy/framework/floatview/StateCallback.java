package com.fennerix.proxy.framework.floatview;

/**
 * What FloatManager keeps per state key: a float view it can release.
 */
public interface StateCallback {
	/**
	 * This must be harmless when nothing is showing; GameFloatModel checks for a missing icon or
	 * parent.
	 */
	void onRelease();
}
