package com.fennerix.sdk.bean;

/**
 * 菜单项。
 */
public class DkmMenuItem {
}
