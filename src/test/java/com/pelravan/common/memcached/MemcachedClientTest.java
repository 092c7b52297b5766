/*
 * Runs the memcached helper classes and their main methods against the two local servers named in
 * the class comment. A separate client reads back values on the server each class should use.
 * Mains run through Mains.run, which returns what they printed. Where a main starts clients, the
 * test first snapshots the live threads so that clientsEnded can wait for the new I/O threads to
 * stop. Keys are deleted or made unique per run before the checks that read them.
 */
package com.pelravan.common.memcached;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;
import com.pelravan.common.helper.MemcachedHelper;
import com.pelravan.swi.common.config.IConfig;

import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;

import net.spy.memcached.MemcachedClient;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Needs memcached on 127.0.0.1:11211 and 127.0.0.1:11214 (run-tests.sh starts both); the hosts
 * file of the test JVM points memcached.example at 127.0.0.1.
 */
public class MemcachedClientTest {
	private static final String LOCAL = "127.0.0.1:11211";
	private static final String SECOND = "127.0.0.1:11214";

	/** Waits for the memcached client I/O threads started after the snapshot to end. */
	private static boolean clientsEnded(Set<Thread> before) throws InterruptedException {
		// A thread that starts and ends between the snapshot and this loop is never seen. The
		// first new I/O thread still alive after five seconds makes the result false without
		// checking the rest.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Memcached IO")) {
				thread.join(5000);
				if (thread.isAlive()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Takes alternating keys and values, so ("a", "1", "b", "2") sets a=1 and b=2; an odd count
	 * runs past the end of the array and throws.
	 */
	private static Properties props(String... keyValues) {
		Properties props = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			props.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return props;
	}

	@Test
	public void memcachedTestMainPrintsTheStoredValueAndNullForAMissingKey() throws Exception {
		// The main reads test_key with this host setting, and its output shows it reads from port
		// 11214, where the value is stored first.
		System.setProperty("memcached.host", "127.0.0.1");
		MemcachedClient text = MemcachedClientConstructor.constructClient(SECOND, true);
		assertTrue(text.set("test_key", 0, "stored on 11214").get());
		text.shutdown();
		// The snapshot is taken after the helper client, so only threads started by the main are
		// waited for.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		assertEquals("Key:stored on 11214\n", Mains.run(MemcachedTest.class));
		assertTrue(clientsEnded(before));
		// Deleting the key makes the second run print null for the missing key.
		text = MemcachedClientConstructor.constructClient(SECOND, true);
		assertTrue(text.delete("test_key").get());
		text.shutdown();
		before = Thread.getAllStackTraces().keySet();
		assertEquals("Key:null\n", Mains.run(MemcachedTest.class));
		assertTrue(clientsEnded(before));
	}

	@Test
	public void memCachedGetMainSetsReadsAndCountsTheKey() throws Exception {
		System.setProperty("memcached.host", "127.0.0.1");
		StringWriter log = new StringWriter();
		// An appender on the class logger captures its INFO lines so the log text can be checked.
		Logger.getLogger(MemCachedGet.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		String out = Mains.run(MemCachedGet.class);
		// The pattern accepts any elapsed time; the logged value M is the same value sequentGet
		// returns below when the first key is missing.
		assertTrue(out, out.matches("Key:test value for the test_key\nProcesss time:\\d+\n"));
		assertTrue(log.toString(), log.toString().contains("INFO - value is M\nINFO - sucess counter is 1\n"));
	}

	@Test
	public void memCachedGetFollowsTheValueToItsPrefixedKeyAndMatchesValues() throws Exception {
		// These settings point this instance at the local server with a get timeout of 2000.
		MemCachedGet get = new MemCachedGet(props(MemcachedConf.memcached_master_key, LOCAL,
				MemcachedConf.memcached_get_timeout_key, "2000"));
		MemcachedClient client = get.getClient();
		assertTrue(client.set("seq-a", 0, "bb").get());
		assertTrue(client.set("i-bb", 0, "found").get());
		// sequentGet reads seq-a, gets bb, then reads the key i-bb and returns "found"; a missing
		// first key gives "M" instead.
		assertEquals("found", get.sequentGet("seq-a"));
		assertEquals("M", get.sequentGet("seq-none"));
		// testGet is true only when the stored value equals the expected one.
		assertTrue(get.testGet("i-bb", "found"));
		assertFalse(get.testGet("i-bb", "other"));
		// checkClient keeps the same client while that client works, as assertSame shows.
		get.checkClient();
		assertSame(client, get.getClient());
		get.shutdown();
		// A MemCachedGet built without settings returns "C" for a key that is set on the local
		// server.
		assertEquals("C", new MemCachedGet().get("i-bb"));
	}

	@Test
	public void memCachedPoolMainShutsDownAndReleasedClientsComeBackAlive() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// The pool's main prints nothing and ends the clients it started.
		assertEquals("", Mains.run(MemCachedPool.class));
		assertTrue(clientsEnded(before));
		// With empty settings the pool lends one client, and a second request gets null until the
		// first is handed back.
		MemCachedPool pool = MemCachedPool.getInstance(new Properties());
		MemCachedGet get = pool.getClient();
		assertNull(pool.getClient());
		pool.realseClient(get);
		// A client handed back with realseClient is lent again and still stores and reads.
		get = pool.getClient();
		get.getClient().set("pool-key", 0, "via memcached.example").get();
		assertEquals("via memcached.example", get.get("pool-key"));
		pool.realseClient(get);
		pool.shutdown();
		// After shutdown, no I/O thread started since the snapshot is left alive.
		assertTrue(clientsEnded(before));
	}

	@Test
	public void memCachedLoaderMainLeavesItsKeysOnTheServer() throws Exception {
		MemcachedClient text = MemcachedClientConstructor.constructClient(LOCAL, true);
		// Deleting first means the values checked below come from the main, not from an earlier
		// run.
		text.delete("key1").get();
		text.delete("key2").get();
		Mains.run(MemCachedLoader.class);
		assertEquals("value1", text.get("key1"));
		assertEquals("value2", text.get("key2"));
		text.shutdown();
	}

	@Test
	public void memCachedLoaderWritesToItsConfiguredMaster() throws Exception {
		// The Properties constructor is not public, so it is reached through reflection.
		Constructor<MemCachedLoader> create = MemCachedLoader.class.getDeclaredConstructor(Properties.class);
		create.setAccessible(true);
		MemCachedLoader loader = create.newInstance(props(MemcachedConf.memcached_master_key, SECOND));
		MemcachedClient text = MemcachedClientConstructor.constructClient(SECOND, true);
		// The nano time makes the four keys unique per run, so values left by earlier runs cannot
		// satisfy the checks.
		String run = Long.toString(System.nanoTime());
		loader.writeCache("a" + run, "1");
		loader.writeCache("b" + run, "2", true);
		// With the extra true flag the write is held back, and b is not on the server until
		// flushCache runs.
		assertNull(text.get("b" + run));
		loader.flushCache();
		// push and loadData return futures; waiting on them makes sure those writes finished
		// before the reads.
		assertTrue(loader.push("c" + run, "3").get());
		loader.loadData(Collections.singletonMap("d" + run, "4")).get();
		assertEquals("1 2 3 4", text.get("a" + run) + " " + text.get("b" + run) + " " + text.get("c" + run) + " "
				+ text.get("d" + run));
		loader.shutdown();
		text.shutdown();
	}

	@Test
	public void confLoadsPropertiesOverCurrentValuesAndConfigurationOverDefaults() {
		MemcachedConf conf = new MemcachedConf();
		conf.setMaster("memcached.example:11211");
		conf.setThreadSize(4);
		// After this load the master reads localhost:11211 although setMaster gave another host.
		// The thread size stays at 4, and test, expiry and timeout take true, 60 and 300 from the
		// properties.
		conf.load(props(MemcachedConf.expiry_key, "60", MemcachedConf.test_key, "true",
				MemcachedConf.memcached_get_timeout_key, "300"));
		assertEquals("localhost:11211 4 true 60 300", conf.getMaster() + " " + conf.getThreadSize() + " "
				+ conf.isTest() + " " + conf.getExpiry() + " " + conf.getMemcachedTimeout());
		Configuration hadoop = new Configuration(false);
		hadoop.set(MemcachedConf.memcached_master_key, SECOND);
		// Loading a Hadoop configuration that sets only the master changes the other four values
		// too: thread size 1, test false, expiry 2592000 and timeout 200.
		conf.load(hadoop);
		assertEquals(SECOND + " 1 false 2592000 200", conf.getMaster() + " " + conf.getThreadSize() + " "
				+ conf.isTest() + " " + conf.getExpiry() + " " + conf.getMemcachedTimeout());
	}

	@Test
	public void helperRoutesClientLoggingToLog4jAndSetsTheListedLevels() {
		Properties settings = props("memcached_log_level", "ERROR", "memcached_logger_classes",
				"net.spy.memcached.MemcachedClient|no.such.Class|com.pelravan.common.memcached.MemcachedConf");
		// The proxy answers each IConfig call by looking up its first argument as a property name
		// in settings.
		MemcachedHelper.setLoggerProperties((IConfig) Proxy.newProxyInstance(IConfig.class.getClassLoader(),
				new Class<?>[] { IConfig.class }, (proxy, method, args) -> settings.getProperty((String) args[0])));
		// The helper switches the client library to log through log4j by setting the
		// net.spy.log.LoggerImpl system property.
		assertEquals("net.spy.memcached.compat.log.Log4JLogger", System.getProperty("net.spy.log.LoggerImpl"));
		assertEquals(Level.ERROR, Logger.getLogger(MemcachedClient.class).getLevel());
		// Class names are split on |, and the unknown class between the two real ones does not
		// stop the last one from getting the level.
		assertEquals(Level.ERROR, Logger.getLogger(MemcachedConf.class).getLevel());
	}
}
