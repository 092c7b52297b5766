/*
 * Checked exception that carries only a message, with no cause.
 */
package com.pelravan.common.helper.crypto;

public class DecrypterException extends Exception {
	public DecrypterException(String message) {
		super(message);
	}
}
