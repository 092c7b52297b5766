/*
 * Mutable holder for an error code, two counters and a message, all reset together by clear.
 */
package com.pelravan.common.state;

public class RuntimeState {
	
	public int errorCode;
	public long counter;
	public long counterEx; // extended counter
	public String message;

	public RuntimeState(){
		message = "";
	}
	
	public void clear(){
		errorCode 	= 0;
		counter 	= 0;
		counterEx 	= 0;
		message = "";
	}
}
