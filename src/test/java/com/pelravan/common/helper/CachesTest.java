/*
 * Checks that StringIdCache and UserInfoCache evict by least recent use once they reach their
 * capacity.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelravan.swi.ad.bo.IUserInfo;

import org.junit.Test;

public class CachesTest {
	@Test
	public void cachesDropTheLeastRecentlyUsedEntry() {
		StringIdCache ids = new StringIdCache(2);
		ids.put("a", "1");
		ids.put("b", "2");
		assertEquals("1", ids.get("a"));
		// Reading "a" just before this makes "b" the least recently used entry, so adding "c"
		// evicts "b" and leaves the keys [a, c].
		ids.put("c", "3");
		assertEquals("[a, c]", ids.keySet().toString());

		UserInfoCache users = new UserInfoCache(1);
		IUserInfo first = new IUserInfo() {
		};
		users.put("u1", first);
		assertSame(first, users.get("u1"));
		users.put("u2", new IUserInfo() {
		});
		assertNull(users.get("u1"));
		assertEquals(1, users.size());
	}
}
