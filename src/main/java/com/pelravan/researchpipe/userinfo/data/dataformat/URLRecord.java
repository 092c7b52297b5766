/*
 * Immutable value for one url event: the visited domain, url and query string, the referring
 * domain, an int event type and a timestamp. The constructor sets each field once and the getters
 * return it unchanged.
 */
package com.pelravan.researchpipe.userinfo.data.dataformat;

/**
 * One visit of a url, with the domain that referred it.
 */
public class URLRecord {
	private final String domain;
	private final String url;
	private final String querystring;
	private final String refdomain;
	private final int eventtype;
	private final long timestamp;

	/**
	 * Arguments are stored as given, with no checks or conversion.
	 */
	public URLRecord(String domain, String url, String querystring, String refdomain, int eventtype,
			long timestamp) {
		this.domain = domain;
		this.url = url;
		this.querystring = querystring;
		this.refdomain = refdomain;
		this.eventtype = eventtype;
		this.timestamp = timestamp;
	}

	public String getDomain() {
		return domain;
	}

	public String getUrl() {
		return url;
	}

	public String getQuerystring() {
		return querystring;
	}

	public String getRefdomain() {
		return refdomain;
	}

	public int getEventtype() {
		return eventtype;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
