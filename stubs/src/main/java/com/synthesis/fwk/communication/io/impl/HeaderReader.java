/*
 * Replacement for the communication framework the promo client is written against; that
 * framework is not served by any registry. Only the members the client calls are here.
 */
package com.synthesis.fwk.communication.io.impl;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one message framed by HeaderWriter.
 */
public class HeaderReader {

	/**
	 * @return the payload, or null when the stream ends before a header
	 */
	public byte[] read(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		int length;
		try {
			length = data.readInt();
		} catch (EOFException e) {
			return null;
		}
		byte[] payload = new byte[length];
		data.readFully(payload);
		return payload;
	}
}
