package com.pelravan.common.memcached;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

/**
 * Manual check of a memcached server: reads one key and prints it.
 */
public class MemcachedTest {

	/**
	 * Reads "test_key" from a fixed server (-Dmemcached.host names its host). A missing key prints
	 * Key:null.
	 */
	public static void main(String[] args) throws IOException, InterruptedException, ExecutionException, TimeoutException {
		String master = System.getProperty("memcached.host", "203.0.113.10") + ":11214";

		MemcachedClient client = new MemcachedClient(AddrUtil.getAddresses(master));

			Object obj;
			
				obj = client.get("test_key");
			
			try {
				System.out.println("Key:" + obj);
			} finally {
				client.shutdown();
			}
		
	}		
}
