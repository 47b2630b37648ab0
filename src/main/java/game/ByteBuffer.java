/*
 * Appends byte ranges to a growing in-memory buffer; getBytes returns everything added so far as
 * one array.
 */
package game;

import java.io.ByteArrayOutputStream;

/** Collects downloaded bytes. */
public class ByteBuffer {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void addBytes(byte[] b, int off, int len) {
		bytes.write(b, off, len);
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}
}
