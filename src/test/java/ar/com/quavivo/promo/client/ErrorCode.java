/*
 * Runs a call expected to throw PromoClientException and compares its error code. If the call
 * returns, fail's AssertionError escapes the catch, and other exception types propagate unchanged.
 */
package ar.com.quavivo.promo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ar.com.quavivo.promo.client.util.PromoClientException;

/**
 * Asserts the error code a call fails with.
 */
final class ErrorCode {

	interface Call {
		void run() throws Exception;
	}

	static void assertCode(int code, Call call) throws Exception {
		try {
			call.run();
			fail("expected error code " + code);
		} catch (PromoClientException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
