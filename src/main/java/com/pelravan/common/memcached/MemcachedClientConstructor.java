/*
 * Builds spymemcached clients from a master address list parsed by AddrUtil.getAddresses. A test
 * flag of true gives a client with the default text-protocol connection, and false gives one using
 * BinaryConnectionFactory. Every method is static and synchronized on the class, so only one
 * client is built at a time.
 */
package com.pelravan.common.memcached;

import java.io.IOException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.BinaryConnectionFactory;
import net.spy.memcached.MemcachedClient;

public class MemcachedClientConstructor {

    private static synchronized MemcachedClient constructDefaultClient(String master) throws IOException {
        MemcachedClient client = new MemcachedClient(AddrUtil.getAddresses(master));
        return client;
    }

    private static synchronized MemcachedClient constructBinaryClient(String master) throws IOException {
        BinaryConnectionFactory binaryConnectionFactory = new BinaryConnectionFactory();
        MemcachedClient client = new MemcachedClient(binaryConnectionFactory, AddrUtil.getAddresses(master));
        return client;
    }

    public static synchronized MemcachedClient constructClient(String master, boolean test) throws IOException {
        if (test == true) return constructDefaultClient(master);
        else return constructBinaryClient(master);
    }
}
