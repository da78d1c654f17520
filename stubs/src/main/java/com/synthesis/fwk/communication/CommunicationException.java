/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.communication;

/**
 * Failure of a channel: connect, I/O, timeout or interpretation. Unchecked.
 */
public class CommunicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommunicationException(String msg) {
		super(msg);
	}

	public CommunicationException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
