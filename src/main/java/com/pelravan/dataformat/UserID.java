package com.pelravan.dataformat;

/**
 * One cookie id string of a user.
 */
public class UserID {
	private final String id;

	public UserID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}
}
