/*
 * An HTTP result that exposes the body as a raw input stream; close releases the stream with no
 * reader.
 */
package com.pelravan.common.helper.net;

import java.io.InputStream;

public class ResultStream<T> extends HttpResult<T> {
	protected InputStream stream;

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream val) {
		stream = val;
	}

	@Override
	public void close() {
		release(null, stream);
	}
}
