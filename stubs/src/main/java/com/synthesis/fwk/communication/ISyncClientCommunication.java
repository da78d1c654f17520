/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.communication;

import com.synthesis.fwk.interpreter.IInterpreterManager;

/**
 * A channel that sends one message and waits for its answer. The writer manager turns the
 * message into bytes, the reader manager turns the answer's bytes into the result.
 */
public interface ISyncClientCommunication {

	Object send(Object message);

	boolean isClosed();

	void close();

	void setReaderInterpreterManager(IInterpreterManager manager);

	void setWriterInterpreterManager(IInterpreterManager manager);
}
