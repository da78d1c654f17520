/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.communication.io.impl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Frames one message: a header with the payload's length (4-byte big-endian int), then the
 * payload.
 */
public class HeaderWriter {

	public void write(OutputStream out, byte[] payload) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(payload.length);
		data.write(payload);
		data.flush();
	}
}
