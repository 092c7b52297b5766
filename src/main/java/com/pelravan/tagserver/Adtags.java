package com.pelravan.tagserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad tags grouped by ad network, in the order they were added.
 */
public class Adtags {
	private final Map<String, List<String>> tags = new LinkedHashMap<String, List<String>>();

	public void addAdTag(String network, String adTag) {
		tags.computeIfAbsent(network, k -> new ArrayList<String>()).add(adTag);
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
