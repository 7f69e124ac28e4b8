/*
 * Unchecked exception whose message joins a bracketed label with text built by Messages.format
 * from the label and parameters.
 */
package com.a.a.a.b.errors;

public class FormatException extends RuntimeException {
	protected String label;
	protected String detail;

	public FormatException(String label, Throwable cause, Object... params) {
		this.label = label;
		this.detail = Messages.format(label, params);
	}

	@Override
	public String getMessage() {
		return "[" + label + "] " + detail;
	}
}
