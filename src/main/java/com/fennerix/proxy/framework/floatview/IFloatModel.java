package com.fennerix.proxy.framework.floatview;

import android.graphics.Point;

/**
 * A float view whose position FloatManager keeps when it builds the next one.
 */
public interface IFloatModel {
	/**
	 * Implementations may return their own Point, so copy it before changing it.
	 */
	Point getLastPosition();
}
