package com.pelravan.researchpipe.userinfo.data.dataformat;

/**
 * What a user visited: the location of the user's ip, the urls by domain and the user's cookies.
 */
public class UserUrlRecord {
	private IPLocation iploc = new IPLocation(null, null, 0, 0, 0);
	private final URLRecords urls = new URLRecords();
	private final UserIDs cookies = new UserIDs();

	public IPLocation getIploc() {
		return iploc;
	}

	public void setIploc(IPLocation iploc) {
		this.iploc = iploc;
	}

	public URLRecords getUrls() {
		return urls;
	}

	public UserIDs getCookies() {
		return cookies;
	}
}
