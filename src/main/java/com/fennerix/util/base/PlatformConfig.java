/*
 * A shared DataTemplate created on first use; synchronized, so concurrent first calls get one
 * instance.
 */
package com.fennerix.util.base;

/**
 * PLATFORM配置信息：与 ProxyConfig 读自同一配置文件。
 */
public class PlatformConfig extends DataTemplate {
	private static PlatformConfig instance;

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}
}
