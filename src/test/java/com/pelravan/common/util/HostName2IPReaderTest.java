package com.pelravan.common.util;

import static org.junit.Assert.assertEquals;

import com.pelravan.common.Mains;

import java.util.Collections;

import org.junit.Test;

/**
 * Needs the dnsmasq that run-tests.sh starts on 127.0.0.1 and names in this run's resolv.conf.
 */
public class HostName2IPReaderTest {
	@Test
	public void mainCountsTheAddressesThatHostPrints() throws Exception {
		assertEquals("1\n", Mains.run(HostName2IPReader.class));
		assertEquals(Collections.singletonList("127.0.0.1"), HostName2IPReader.read("lookup-host.example"));
	}
}
