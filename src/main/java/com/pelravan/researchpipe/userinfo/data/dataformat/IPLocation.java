/*
 * Immutable value holding an ip address as given, its country, latitude, longitude and a
 * timestamp. The constructor sets each field once and the getters return it unchanged.
 */
package com.pelravan.researchpipe.userinfo.data.dataformat;

/**
 * Where an ip address is.
 */
public class IPLocation {
	private final String rawip;
	private final String country;
	private final float latitude;
	private final float longitude;
	private final long timestamp;

	/**
	 * Latitude comes before longitude in this argument list.
	 */
	public IPLocation(String rawip, String country, float latitude, float longitude, long timestamp) {
		this.rawip = rawip;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timestamp = timestamp;
	}

	public String getRawip() {
		return rawip;
	}

	public String getCountry() {
		return country;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
