/*
 * Closes streams, discarding any exception, a null stream included, and reads a stream's currently
 * available bytes.
 */
package com.pelravan.common.helper.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

public class IOStreamHelper {
	public static void safeClose(InputStream stream) {
		try {
			stream.close();
		} catch (Exception ex) {
		}
	}

	public static void safeClose(OutputStream stream) {
		try {
			stream.close();
		} catch (Exception ex) {
		}
	}

	public static void safeClose(Writer stream) {
		try {
			stream.close();
		} catch (Exception ex) {
		}
	}

	public static byte[] safeRead(InputStream stream) {
		byte ret[] = null;
		try {
			// Only the byte count that available() reports now is read, in one read call; null
			// comes back if available() throws.
			int len = stream.available();
			ret = new byte[len];
			stream.read(ret, 0, len);
		} catch (Exception ex) {
		}
		return ret;
	}
}
