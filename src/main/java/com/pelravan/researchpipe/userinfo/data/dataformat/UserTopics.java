/*
 * Holds a fixed topic level and a mutable map of UserTopic by keyword. Callers fill the map that
 * getTopics returns.
 */
package com.pelravan.researchpipe.userinfo.data.dataformat;

import java.util.HashMap;

/**
 * The topics of one level, by keyword.
 */
public class UserTopics {
	private final int level;
	private final HashMap<String, UserTopic> topics = new HashMap<String, UserTopic>();

	public UserTopics(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public HashMap<String, UserTopic> getTopics() {
		return topics;
	}
}
