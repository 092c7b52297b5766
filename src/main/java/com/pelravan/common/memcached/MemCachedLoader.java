/*
 * Buffers key/value pairs in a map and writes them to memcached in bulk through spymemcached's
 * CacheLoader. Both private constructors load a MemcachedConf and call init, which builds the
 * client and the loader before the buffer exists. writeCache with two arguments flushes after
 * every put, while the three-argument form keeps adding to a size counter until a threshold or a
 * forced flush. flushCache passes the map to loadData, clears it, waits for the write's Future,
 * and sleeps 3 seconds when the write did not report success.
 */
package com.pelravan.common.memcached;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.MemcachedClient;
import net.spy.memcached.util.CacheLoader;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;

public class MemCachedLoader {
    private static final Logger LOG = Logger.getLogger(MemCachedLoader.class);
    MemcachedConf memcacheConf;
    MemcachedClient client;
    CacheLoader loader;

    /**
     * Pending writes. A repeated key overwrites the earlier value in the map.
     */
    HashMap<String, String> cachedData;

    private static final long MAX_CACHE_SIZE = 1000000;
    /**
     * Static, so every instance adds to and resets the same character count of buffered keys and
     * values.
     */
    private static long curCacheSize = 0;

    private static final long throttle_time = 3000; // 3 sec

    /**
     * initClientPool always passes this false flag, so it builds a binary-protocol client whatever
     * the configuration's test flag says, while startClient does use the configuration flag.
     */
    private boolean test = false;

    private MemCachedLoader(Properties props) throws IOException {
        memcacheConf = new MemcachedConf();
        memcacheConf.load(props);
        memcacheConf.LogInfo();
        init();
        cachedData = new HashMap<String, String>();
    }

    private MemCachedLoader(Configuration conf) throws IOException {
        memcacheConf = new MemcachedConf();
        memcacheConf.load(conf);
        memcacheConf.LogInfo();
        init();
        cachedData = new HashMap<String, String>();
    }

    public void startClient() throws IOException {
        client = MemcachedClientConstructor.constructClient(memcacheConf.getMaster(), memcacheConf.isTest());
    }

    /**
     * Asks the servers to invalidate all stored items, not just the ones buffered here.
     */
    public Future<Boolean> flushClient() {
        return client.flush();
    }

    public void init() throws IOException {
        this.initClientPool(memcacheConf.getMaster());
    }

    public void initClientPool(String master) throws IOException {
        client = MemcachedClientConstructor.constructClient(master, this.test);
        // loader is assigned only here; both constructors call init.
        loader = new CacheLoader(client, null, null, this.memcacheConf.getExpiry());
    }

    public void cleanCachedData() {
        cachedData.clear();
    }

    /**
     * Writes the buffer to memcached and waits for its last write.
     */
    public void flushCache() {
        LOG.info("flush " + this.cachedData.size() + " data to memcached");
        // The buffer is handed to loadData before it is cleared, so flushing an empty map still
        // calls the loader.
        Future<?> flushOutput = loadData(cachedData);
        cleanCachedData();

        boolean flushSuccess = false;

        try {
            if (flushOutput != null) {
                // Success requires the Future to yield Boolean.TRUE. A null Future, any other
                // result or an exception all count as failure and lead to the 3,000 ms sleep.
                flushSuccess = Boolean.TRUE.equals(flushOutput.get());
            }
        } catch (Exception ex) {
            flushSuccess = false;
        }

        if (!flushSuccess) {
            try {
                Thread.sleep(throttle_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeCache(String key, String value) {
        this.cachedData.put(key, value);
        this.flushCache();
    }


    public void writeCache(String key, String value, boolean flushoptional) {
        this.cachedData.put(key, value);
        this.curCacheSize += (key.length() + value.length());

        // Returns early only while the count is under 1,000,000 and flushoptional is true, so
        // passing false always flushes. In main each "key1"/"value1" write adds 10, so 1,000
        // writes reach only 10,000 and everything waits for the final flushCache.
        if (this.curCacheSize < this.MAX_CACHE_SIZE && flushoptional == true) return;
        this.flushCache();
        this.cleanCachedData();
        this.curCacheSize = 0;
    }

    public <T> Future<?> loadData(Iterator<Map.Entry<String, T>> i) {
        return loader.loadData(i);
    }

    public <T> Future<?> loadData(Map<String, T> map) {
        return loader.loadData(map);
    }

    /**
     * Sends a single key/value pair through the loader, bypassing the buffer and the size count.
     */
    public <T> Future<Boolean> push(String key, T value) {
        return loader.push(key, value);
    }

    public void shutdown() {
        client.shutdown();
    }

    /**
     * Builds a loader from an empty Hadoop Configuration, writes two keys 500 times each with
     * optional flushing, forces one flush, and always shuts the client down.
     */
    public static void main(String[] args)
            throws IOException, InterruptedException, ExecutionException, TimeoutException {
        Configuration conf = new Configuration();
        MemCachedLoader pool = new MemCachedLoader(conf);

        String key = "key";
        String value = "value";

        int n = 500;
        try {
            for (int i = 0; i < n; i++) {
                pool.writeCache("key1", "value1", true);
                pool.writeCache("key2", "value2", true);
            }
            pool.flushCache();
        } finally {
            pool.shutdown();
        }
    }
}
