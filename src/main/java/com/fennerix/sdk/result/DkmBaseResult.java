/*
 * Holds a result code and a message, and only the code has a getter.
 */
package com.fennerix.sdk.result;

public class DkmBaseResult {
	private int code;
	private String msg;

	public DkmBaseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}
}
