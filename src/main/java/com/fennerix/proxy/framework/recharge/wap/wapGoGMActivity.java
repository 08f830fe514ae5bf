package com.fennerix.proxy.framework.recharge.wap;

/**
 * GM（客服）网页：在 WebView 中打开 "wapurl"。
 */
public class wapGoGMActivity extends HomeUrlActivity {
}
