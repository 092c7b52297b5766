/*
 * Result that wraps any stream it is given in a reader, then sets its message to this object's
 * toString.
 */
package com.pelravan.common.helper.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResultMessage<T> extends ResultReader<T> {

	@Override
	public void setReader(BufferedReader val) {
		this.reader = val;
		this.message = this.toString();
	}

	@Override
	public void setStream(InputStream val) {
		this.stream = val;
		this.setReader(new BufferedReader(new InputStreamReader(this.stream)));
	}

}
