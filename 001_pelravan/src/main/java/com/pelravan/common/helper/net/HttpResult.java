package com.pelravan.common.helper.net;

public abstract class HttpResult<T> {
	/**
	 * This is 200 until a sender overwrites it; HttpSender sets 901 before each request.
	 */
	protected int responseCode = 200;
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
}
