/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.interpreter.impl;

import com.synthesis.fwk.interpreter.IInterpreter;
import com.synthesis.fwk.interpreter.IInterpreterManager;
import com.synthesis.fwk.interpreter.InterpreterException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Passes the object through the interpreters in list order, each one's output being the next
 * one's input.
 */
public class SimpleInterpreterManager implements IInterpreterManager {

	private List interpreters = new ArrayList();

	public void setInterpreters(List interpreters) {
		this.interpreters = interpreters;
	}

	public Object transform(Object parameter) throws InterpreterException {
		Object result = parameter;
		Iterator it = interpreters.iterator();
		while (it.hasNext()) {
			result = ((IInterpreter) it.next()).transform(result);
		}
		return result;
	}
}
