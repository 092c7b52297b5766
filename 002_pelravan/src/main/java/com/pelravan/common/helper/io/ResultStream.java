package com.pelravan.common.helper.io;

import java.io.InputStream;

/**
 * Holds a raw response stream and its status.
 */
public class ResultStream {
	protected InputStream stream;
	/**
	 * Defaults to 200, so a result whose code was never set reads as OK.
	 */
	protected int responseCode = 200;

	public InputStream getStream() {
		return stream;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setStream(InputStream val) {
		stream = val;
	}

	public void setResponseCode(int val) {
		responseCode = val;
	}
}
