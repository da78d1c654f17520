/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.interpreter;

public class InterpreterException extends Exception {

	private static final long serialVersionUID = 1L;

	public InterpreterException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
