package com.pelravan.researchpipe.userinfo.data.dataformat;

/**
 * A user's topic model: the topic keywords of each level.
 */
public class UserModel {
	private final UserTopicList topiclist = new UserTopicList();

	public UserTopicList getTopiclist() {
		return topiclist;
	}
}
