/*
 * Holds the settings for a memcached client: a server address string, a thread count, a test flag,
 * an expiry and a get timeout, each starting at its DEFAULT_ value. The values can be copied from
 * another instance, read from java.util.Properties or from a Hadoop Configuration, and written
 * back to a Configuration with populateConf. populateConf writes the same five keys that
 * load(Configuration) reads, so populating and then loading restores every field. LogInfo reports
 * three of the fields through log4j.
 */
package com.pelravan.common.memcached;

import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;

public class MemcachedConf {

    private static final Logger LOG = Logger.getLogger(MemcachedConf.class);
    public static final String test_key = "test";
    public static final String memcached_master_key = "memcached_master";
    public static final String memcached_thread_key = "memcached_thread";
    public static final String expiry_key = "expiry";
    public static final String memcached_get_timeout_key="memcached_timeout";
    public static final String DEFAULT_MASTER = "localhost:11211";
    public static final int DEFAULT_THREAD = 1;
    /**
     * 30 * 24 * 60 * 60 = 2,592,000 seconds, that is 30 days.
     */
    public static final int DEFAULT_EXPIRY = 30 * 24 * 60 * 60;  // 1 month in seconds.
    public static final long DEFAULT_TIMEOUT=200l;
    
    
    String master = DEFAULT_MASTER;
    int threadSize = DEFAULT_THREAD;
    boolean test = false;
    // default expiration time for caching data (1 month)
    int expiry = DEFAULT_EXPIRY;
    long memcachedTimeout=DEFAULT_TIMEOUT;

    /**
     * Copies all five fields from another instance through its getters; a null argument throws
     * NullPointerException.
     */
    public void load(MemcachedConf conf) {
        master = conf.getMaster();
        threadSize = conf.getThreadSize();
        test = conf.isTest();
        expiry = conf.getExpiry();
        memcachedTimeout=conf.getMemcachedTimeout();
    }

    /**
     * A missing master key resets master to DEFAULT_MASTER even if it was set before, while the
     * other four fields keep their current values when their key is absent. A numeric value that
     * does not parse throws NumberFormatException, and fields assigned before that point stay
     * changed.
     */
    public void load(Properties props) {
        if (props == null) {
            return;
        }
        master = props.getProperty(memcached_master_key, DEFAULT_MASTER);
        String threadst = props.getProperty(memcached_thread_key);
        if (threadst != null) {
            threadSize = Integer.parseInt(threadst);
        }
        String testst = props.getProperty(test_key);
        if (testst != null) {
            test = Boolean.parseBoolean(testst);
        }
        String expiryst = props.getProperty(expiry_key);
        if (expiryst != null) {
            expiry = Integer.parseInt(expiryst);
        }
        String timeoutst = props.getProperty(memcached_get_timeout_key);
        if (timeoutst != null) {
        	memcachedTimeout=Long.parseLong(timeoutst);
        }

    }

    /**
     * Unlike load(Properties), every absent key resets its field to the default, so this
     * overwrites all five fields; a null Configuration leaves them unchanged.
     */
    public void load(Configuration conf) {
        if (conf == null) {
            return;
        }
        master = conf.get(memcached_master_key, DEFAULT_MASTER);
        threadSize = conf.getInt(memcached_thread_key, DEFAULT_THREAD);
        test = conf.getBoolean(test_key, false);
        expiry = conf.getInt(expiry_key, DEFAULT_EXPIRY);
        memcachedTimeout = conf.getLong(memcached_get_timeout_key, DEFAULT_TIMEOUT);
    }

    public void populateConf(Configuration conf) {
        conf.set(memcached_master_key, master);
        conf.setInt(memcached_thread_key, threadSize);
        conf.setBoolean(test_key, test);
        conf.setInt(expiry_key, expiry);
        conf.setLong(memcached_get_timeout_key, memcachedTimeout);
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public int getThreadSize() {
        return threadSize;
    }

    public void setThreadSize(int thread) {
        this.threadSize = thread;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    /**
     * Logs master, thread count and expiry at INFO level; the test flag and timeout are not
     * included.
     */
    public void LogInfo() {
        LOG.info("master is set to: " + master);
        LOG.info("number of thread is set to " + threadSize);
        LOG.info("expiry is set to:" + this.expiry);
    }

    /**
     * @return the expiry
     */
    public int getExpiry() {
        return expiry;
    }

    /**
     * @param expiry the expiry to set
     */
    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    /**
     * @return the memcachedTimeout
     */
	public long getMemcachedTimeout() {
		return memcachedTimeout;
	}

	/**
	 * @param memcachedTimeout the memcachedTimeout to set
	 */
	public void setMemcachedTimeout(long memcachedTimeout) {
		this.memcachedTimeout = memcachedTimeout;
	}
	
	

}
