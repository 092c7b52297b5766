/*
 * An LRUCache mapping strings to strings, sized by cacheSize.
 */
package com.pelravan.common.helper;

import com.pelravan.common.util.LRUCache;

public class StringIdCache extends
		LRUCache<String, String> {
	
	public StringIdCache(int cacheSize) {
		super(cacheSize);
	}
}
