/*
 * A checked exception that carries only a message string.
 */
package com.fennerix.sdk.exception;

public class DkmException extends Exception {
	private static final long serialVersionUID = 1L;

	public DkmException(String msg) {
		super(msg);
	}
}
