/*
 * Names the HTTP request methods, and x.java passes each name to
 * HttpURLConnection.setRequestMethod.
 */
package com.fennerix.proxy.framework.utils.http;

/**
 * HTTP 请求方法，toString() 即方法名。
 */
public enum HttpMethod {
	GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
}
