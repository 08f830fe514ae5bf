/*
 * Collects what one HTTP request needs and hands it back to x.HttpManager: the full address
 * through toString(), the headers, the body text and the save path. Query and body pairs keep
 * insertion order and allow duplicate names. Headers are keyed by name, so a repeated name keeps
 * its last value in its first position.
 */
package com.fennerix.proxy.framework.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：地址，查询参数（总是拼在地址后），请求体参数，请求头。
 */
public class RequestParams {
	private final String uri;
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private boolean asJsonContent = false;
	private String saveFilePath;

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setAsJsonContent(boolean asJsonContent) {
		this.asJsonContent = asJsonContent;
	}

	public boolean isAsJsonContent() {
		return asJsonContent;
	}

	/** 下载时保存的文件路径；设置后请求结果为该文件。 */
	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * 请求体：JSON 内容时为其唯一的参数值，否则为表单编码的参数，没有参数时为 null。
	 */
	public String getBody() {
		if (bodyParams.isEmpty()) {
			return null;
		}
		if (asJsonContent) {
			// Only the first pair's value is sent, and its name and any later pairs are ignored;
			// e.g. the single pair ("data", "{\"a\":1}") gives the body {"a":1}.
			return bodyParams.get(0)[1];
		}
		return encode(bodyParams);
	}

	private static String encode(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Names and values are UTF-8 form-encoded, so a space becomes '+', and a null
				// value is sent empty; e.g. (a, null), (b, "x y") gives a=&b=x+y.
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * 带查询参数的完整地址。
	 */
	@Override
	public String toString() {
		if (queryParams.isEmpty()) {
			return uri;
		}
		return uri + (uri.contains("?") ? "&" : "?") + encode(queryParams);
	}
}
