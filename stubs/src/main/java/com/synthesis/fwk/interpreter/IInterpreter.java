/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.interpreter;

/**
 * Turns one object into another, such as a request into bytes or bytes into a response.
 */
public interface IInterpreter {

	Object transform(Object parameter) throws InterpreterException;

	Class getInputType();

	Class getOutputType();
}
