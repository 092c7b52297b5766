/*
 * An HTTP result whose body is read as text: setStream keeps the raw stream and wraps it in a
 * buffered reader, and close releases both.
 */
package com.pelravan.common.helper.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

public class ResultReader<T> extends HttpResult<T> {
	protected BufferedReader reader;
	protected InputStream stream;

	public BufferedReader getReader() {
		return reader;
	}

	public void setReader(BufferedReader val) {
		reader = val;
	}

	public void setStream(InputStream val) {
		stream = val;
		// InputStreamReader without a charset decodes with the platform default.
		setReader(new BufferedReader(new InputStreamReader(val)));
	}

	/**
	 * The body text still unread, lines joined by new lines; null without a reader.
	 */
	@Override
	public String toString() {
		return reader == null ? null : reader.lines().collect(Collectors.joining("\n"));
	}

	@Override
	public void close() {
		release(reader, stream);
	}
}
