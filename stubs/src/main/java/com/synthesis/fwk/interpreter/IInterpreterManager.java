/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.interpreter;

import java.util.List;

/**
 * Runs an object through a chain of interpreters.
 */
public interface IInterpreterManager {

	void setInterpreters(List interpreters);

	Object transform(Object parameter) throws InterpreterException;
}
