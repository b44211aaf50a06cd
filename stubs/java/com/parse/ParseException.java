// Stand-in for the Parse backend SDK: the error its calls report.
package com.parse;

public class ParseException extends Exception {
	/**
	 * Carries only a message; the SDK's exception also carries a numeric error code.
	 */
	public ParseException(String message) {
		super(message);
	}
}
