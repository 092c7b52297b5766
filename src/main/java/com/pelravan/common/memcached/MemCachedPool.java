/*
 * Keeps one process-wide pool of MemCachedGet clients, creating as many as the configured thread
 * size up front. Callers take a client with getClient and hand it back with realseClient, which
 * runs checkClient on it before it returns to the queue. Whichever getInstance overload runs first
 * builds the singleton, and later calls return it and ignore their arguments.
 */
package com.pelravan.common.memcached;

import com.pelravan.tagserver.Adtags;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class MemCachedPool {
    private static final Logger LOG = Logger.getLogger(MemCachedPool.class);

    private MemcachedConf memcachedConf = new MemcachedConf();
    private static MemCachedPool instance = null;
    /**
     * A lock-free queue, so clients can be taken and returned from several threads at once.
     */
    ConcurrentLinkedQueue<MemCachedGet> memcachedPool;

    private MemCachedPool(Properties props) throws IOException {
        memcachedConf.load(props);
        init();
    }

    private MemCachedPool(MemcachedConf inputConf) throws IOException {
        memcachedConf.load(inputConf);
        init();
    }

    public void init() throws IOException {
        memcachedPool = new ConcurrentLinkedQueue<MemCachedGet>();
        int clientSize = memcachedConf.getThreadSize();
        for (int i = 0; i < clientSize; i++) {
            MemCachedGet client = constructClient();
            memcachedPool.add(client);
        }
    }

    public MemCachedGet constructClient() throws IOException {
        return new MemCachedGet(memcachedConf);
    }

    public MemCachedGet getClient() {
        // Does not wait: poll returns null when every client is checked out, so callers must
        // handle null.
        return memcachedPool.poll();
    }

    /**
     * The client is checked, and if needed rebuilt, before it is queued again. Releasing the same
     * client twice puts it in the queue twice.
     */
    public void realseClient(MemCachedGet client) throws IOException {
        client.checkClient();
        memcachedPool.add(client);
    }

    /**
     * Synchronized on the class, so only one instance is ever built, and its configuration comes
     * from the first caller.
     */
    public static synchronized MemCachedPool getInstance(MemcachedConf memcachedConf) throws IOException {
        if (instance == null) {
            instance = new MemCachedPool(memcachedConf);
        }
        return instance;
    }

    public static synchronized MemCachedPool getInstance(Properties props) throws IOException {
        if (instance == null) {
            instance = new MemCachedPool(props);
        }
        return instance;
    }

    /**
     * Shuts down only the clients that are in the queue right now. Clients still checked out are
     * not reached.
     */
    public void shutdown() {
        if (memcachedPool.size() == 0) return;
        for (MemCachedGet client : memcachedPool) {
            if (client == null) continue;
            client.shutdown();
        }
    }


    /**
     * Builds the pool against a fixed host, fills an Adtags object with two tags each for two
     * networks, and then shuts the pool down.
     */
    public static void main(String[] args)
            throws IOException, InterruptedException, ExecutionException, TimeoutException {

        MemcachedConf memcachedConf = new MemcachedConf();
        memcachedConf.setMaster("memcached.example:11211");

        MemCachedPool pool = MemCachedPool.getInstance(memcachedConf);

        String key = "key";
        String value = "value";

        Adtags adtags = new Adtags();
        String doubleclick = "doubleclick";
        String rightMedia = "rightmedia";
        adtags.addAdTag(doubleclick, "dcadtag1");
        adtags.addAdTag(doubleclick, "dcadtag2");
        adtags.addAdTag(rightMedia, "rmadtag1");
        adtags.addAdTag(rightMedia, "rmadtag2");

        adtags.toString();
        pool.shutdown();
    }
}
