package com.pelravan.researchpipe.userinfo.data.dataformat;

import java.util.HashMap;

/**
 * The topics of a user model by topic level.
 */
public class UserTopicList {
	private final HashMap<Integer, UserTopics> topicList = new HashMap<Integer, UserTopics>();

	public HashMap<Integer, UserTopics> getTopicList() {
		return topicList;
	}
}
