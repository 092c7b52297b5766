/*
 * Holds lists of URLRecord under a string key. Callers add to the returned mutable map directly.
 */
package com.pelravan.researchpipe.userinfo.data.dataformat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Visited urls by domain.
 */
public class URLRecords {
	private final HashMap<String, ArrayList<URLRecord>> urls = new HashMap<String, ArrayList<URLRecord>>();

	public HashMap<String, ArrayList<URLRecord>> getUrls() {
		return urls;
	}
}
