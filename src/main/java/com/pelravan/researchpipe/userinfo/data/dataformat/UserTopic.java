package com.pelravan.researchpipe.userinfo.data.dataformat;

/**
 * A topic keyword with its weight and the time it was seen.
 */
public class UserTopic {
	private final String keyword;
	private final double value;
	private final long timestamp;

	public UserTopic(String keyword, double value, long timestamp) {
		this.keyword = keyword;
		this.value = value;
		this.timestamp = timestamp;
	}

	public String getKeyword() {
		return keyword;
	}

	public double getValue() {
		return value;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
