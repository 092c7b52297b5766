/*
 * An LRUCache mapping string keys to IUserInfo values, sized by cacheSize.
 */
package com.pelravan.common.helper;

import com.pelravan.common.util.LRUCache;
import com.pelravan.swi.ad.bo.IUserInfo;

public class UserInfoCache extends
		LRUCache<String, IUserInfo> {

	public UserInfoCache(int cacheSize) {
		super(cacheSize);
	}

}
