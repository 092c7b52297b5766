/*
 * Wraps a spymemcached client for string reads that wait at most timeOut milliseconds, returning
 * one-character status codes instead of throwing. Both configured constructors load a
 * MemcachedConf, log it and call startClient, which copies the timeout and builds the client. get
 * counts each outcome, dumpCounter logs the counts and resets them, and checkClient rebuilds the
 * client once no server is available. sequentGet chains two gets, using the first result, prefixed
 * with "i-", as the second key.
 */
package com.pelravan.common.memcached;

import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.MemcachedClient;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MemCachedGet {
    private static final Logger LOG = Logger.getLogger(MemCachedGet.class);

    MemcachedConf memcachedConf;
    MemcachedClient client;
    long counter = 0;

    /**
     * Outcome counters that get increments and dumpCounter resets to zero.
     */
    private long InterruptedExceptionCounter = 0;
    private long ExecutionExceptionCounter = 0;
    private long TimeoutExceptionCounter = 0;
    private long TotalSuccessCounter = 0;

    /**
     * Read timeout in milliseconds. startClient overwrites it from the configuration and
     * setTimeOut can change it later.
     */
    private long timeOut = 100;

    /**
     * Leaves client null, so get and sequentGet return "C" and checkClient and shutdown do
     * nothing.
     */
    public MemCachedGet() {
    }

    public boolean isNull() {
        return (client == null) ? true : false;
    }

    public MemCachedGet(Properties props) throws IOException {
        this();
        memcachedConf = new MemcachedConf();
        memcachedConf.load(props);
        memcachedConf.LogInfo();
        startClient();
    }

    public MemCachedGet(MemcachedConf inputConf) throws IOException {
        this();
        memcachedConf = new MemcachedConf();
        memcachedConf.load(inputConf);
        memcachedConf.LogInfo();
        startClient();
    }

    /**
     * Copies the timeout before building the client, and the configuration's test flag chooses the
     * text or the binary protocol in MemcachedClientConstructor.
     */
    public void startClient() throws IOException {
        timeOut = memcachedConf.getMemcachedTimeout();
        LOG.info("time out is set to " + timeOut);
        client = MemcachedClientConstructor.constructClient(memcachedConf.getMaster(), memcachedConf.isTest());
    }

    /**
     * A one-character first result is returned unchanged, whether it is a status code or a genuine
     * one-character value. A longer value becomes the next key after "i-", so a stored value "abc"
     * leads to get("i-abc"), and an empty stored value leads to get("i-").
     */
    public String sequentGet(String key) {
        if (client == null) {
            return "C";
        }
        String value = get(key);
        if (value.length() == 1) {
            return value;
        }
        value = get(addPrefix(value));
        return value;
    }

    public String get(String key) {
        if (client == null) {
            return "C";
        }
        try {
            // A null result from the server maps to "M" and still counts as a success.
            // InterruptedException maps to "i", ExecutionException to "e" and TimeoutException to
            // "t".
            String result = (String) client.asyncGet(key).get(timeOut, TimeUnit.MILLISECONDS);
            TotalSuccessCounter++;
            return (result == null) ? "M" : result;
        } catch (java.lang.InterruptedException ex) {
            InterruptedExceptionCounter++;
            return "i";
        } catch (java.util.concurrent.ExecutionException ex) {
            ExecutionExceptionCounter++;
            return "e";
        } catch (java.util.concurrent.TimeoutException ex) {
            TimeoutExceptionCounter++;
            return "t";
        }
    }

    public MemcachedClient getClient() {
        return client;
    }

    public String addPrefix(String input) {
        return "i-" + input;
    }

    /**
     * Logs each counter to the logger passed in, which shadows the static LOG, and sets it to zero
     * right after logging it.
     */
    public void dumpCounter(Logger LOG) {
        LOG.info("sucess counter is " + TotalSuccessCounter);
        TotalSuccessCounter = 0;

        LOG.info("InterruptedExceptionCounter is " + InterruptedExceptionCounter);
        InterruptedExceptionCounter = 0;

        LOG.info("ExecutionExceptionCounter is " + ExecutionExceptionCounter);
        ExecutionExceptionCounter = 0;

        LOG.info("TimeoutExceptionCounter is " + TimeoutExceptionCounter);
        TimeoutExceptionCounter = 0;

    }

    /**
     * Rebuilds the client only when one exists and its available-server list is empty. A null
     * client is left as it is.
     */
    public void checkClient() throws IOException {
        if (client == null) return;

        if (!client.getAvailableServers().isEmpty()) return;
        else {
            startClient();
        }
    }

    public void shutdown() {
        if (client == null) return;

        client.shutdown();
    }

    /**
     * Compares the result of get with the expected text, so status codes match as ordinary
     * strings: an expected value of "M" succeeds on a cache miss.
     */
    public boolean testGet(String key, String value) {
        try {
            String query_st = get(key);

            if (query_st == null) {
                return false;
            }
            if (!query_st.equals(value)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the host from the memcached.host system property with port 11211, raises the timeout
     * to 500 ms, and uses the raw client to store test_key for 2000 seconds. It then times a
     * second raw read and finally reads through get and dumps the counters.
     */
    public static void main(String[] args)
            throws IOException, InterruptedException, ExecutionException, TimeoutException {
        Logger.getRootLogger().setLevel(Level.DEBUG);

        MemcachedConf memcachedConf = new MemcachedConf();
        memcachedConf.setMaster(System.getProperty("memcached.host", "203.0.113.10") + ":11211");

        MemCachedGet pool = new MemCachedGet(memcachedConf);
        pool.setTimeOut(500);
        Object obj = pool.getClient().get("test_key");
        pool.getClient().set("test_key", 2000, "test value for the test_key");
        Date start = new Date();
        obj = pool.getClient().get("test_key");
        Date end = new Date();
        System.out.println("Key:" + obj.toString());
        System.out.println("Processs time:" + new Long(end.getTime() - start.getTime()).toString());

        String value = pool.get("i-FF46FE0AFEE7434C3049F448023BD684");
        LOG.info("value is " + value);
        pool.dumpCounter(LOG);
        pool.shutdown();
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
