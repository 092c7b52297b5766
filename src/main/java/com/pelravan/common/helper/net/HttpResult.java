/*
 * Holds the outcome of an HTTP call: the response code, an error message and the connection of
 * type T that produced it. The code starts at 200 until a sender overwrites it.
 */
package com.pelravan.common.helper.net;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.conn.ClientConnectionManager;

public abstract class HttpResult<T> {
	protected int responseCode = HttpURLConnection.HTTP_OK;
	protected String message;
	protected T conn;

	public abstract void close();

	public T getConnection() {
		return this.conn;
	}

	public String getMessage() {
		return this.message;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	public void setConnection(T val) {
		this.conn = val;
	}

	public void setMessage(String val) {
		this.message = val;
	}

	public void setResponseCode(int val) {
		this.responseCode = val;
	}

	/**
	 * Disconnects an HttpURLConnection or shuts down a client's connection manager, then closes
	 * the given reader and stream and a socket connection.
	 */
	protected void release(Closeable reader, Closeable stream) {
		if (conn instanceof HttpURLConnection)
			((HttpURLConnection) conn).disconnect();
		else if (conn instanceof ClientConnectionManager)
			((ClientConnectionManager) conn).shutdown();
		// conn is in this list so that a Closeable connection, such as a Socket, also gets closed.
		// Nulls and non-Closeable entries fail the instanceof test and are skipped.
		for (Object part : new Object[] { reader, stream, conn }) {
			try {
				if (part instanceof Closeable)
					((Closeable) part).close();
			} catch (IOException ex) {
			}
		}
	}
}
