/*
 * Creates plugin objects from class names by reflection, logging and returning null on any
 * failure, including class-loading errors.
 */
package com.fennerix.proxy.framework.factory;

import com.fennerix.util.base.WDLogUtil;

import java.lang.reflect.Method;

/**
 * 按类名反射创建插件；失败时记录日志并返回 null。
 */
public class AkFactory {

	/**
	 * 单例插件：取其 getInstance()，没有时用无参构造。
	 */
	public static Object newPlugin(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			try {
				// getMethod finds only public methods. Invoking with a null receiver works for a
				// static getInstance; an instance getInstance throws instead, and that ends in the
				// logged null.
				Method getInstance = clazz.getMethod("getInstance");
				return getInstance.invoke(null);
			} catch (NoSuchMethodException e) {
				return clazz.newInstance();
			}
		} catch (Throwable e) {
			WDLogUtil.e("newPlugin fail: " + className, e);
			return null;
		}
	}

	public static Object newPluginNoParam(String className) {
		try {
			return Class.forName(className).newInstance();
		} catch (Throwable e) {
			WDLogUtil.e("newPluginNoParam fail: " + className, e);
			return null;
		}
	}
}
