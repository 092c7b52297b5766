package com.pelravan.common.helper.net;

import java.io.BufferedReader;

/**
 * Holds a buffered response reader and its status.
 */
public class ResultReader {
	protected BufferedReader reader;
	/**
	 * Defaults to 200, so callers that never set it see OK.
	 */
	protected int responseCode = 200;

	public BufferedReader getReader() {
		return reader;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
