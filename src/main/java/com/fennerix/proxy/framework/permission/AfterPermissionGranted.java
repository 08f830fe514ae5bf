/*
 * Method marker that PermissionUtils reads at runtime.
 */
package com.fennerix.proxy.framework.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在某个请求码的权限全部授予后再次调用的方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
	/**
	 * The request code this method answers to; runtime retention lets PermissionUtils find it by
	 * reflection and match it against the code of the finished request.
	 */
	int value();
}
