/*
 * Runs JetS3tHelper's bucket listings against a local s3rver process. Before all tests the process
 * starts on a free port, the test waits until it accepts connections, points the jets3t properties
 * at that port and fills the helper's bucket with a fixed set of keys. The process is destroyed
 * after all tests.
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.jets3t.service.Constants;
import org.jets3t.service.Jets3tProperties;
import org.jets3t.service.S3Service;
import org.jets3t.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.service.model.S3Object;
import org.jets3t.service.security.AWSCredentials;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JetS3tHelper against s3rver (npm, on the PATH) started on a free loopback port; its built-in
 * keys are S3RVER / S3RVER. The jets3t settings come from src/test/resources/jets3t.properties.
 */
public class JetS3tHelperTest {
	/**
	 * s3rver's built-in access key and secret are both this value, so it serves as both.
	 */
	static final String KEY = "S3RVER";
	static Process s3rver;

	@BeforeClass
	public static void startS3rver() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed again so s3rver can bind to
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File dir = Files.createTempDirectory(Paths.get("target"), "s3rver").toFile();
		// s3rver signs V2 requests as if they carried x-amz-date; jets3t sends Date
		s3rver = new ProcessBuilder("s3rver", "-s", "--allow-mismatched-signatures", "-a",
				"127.0.0.1", "-p", "" + port, "-d", dir.getAbsolutePath()).inheritIO().start();
		// Tries up to 101 connections 100 ms apart, about ten seconds, and rethrows the last
		// failure if s3rver never answers.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		// The shared jets3t properties instance gets the port before any S3 service is built, so
		// the services here and in JetS3tHelper reach s3rver.
		Jets3tProperties.getInstance(Constants.JETS3T_PROPERTIES_FILENAME)
				.setProperty("s3service.s3-endpoint-http-port", "" + port);

		S3Service s3 = new RestS3Service(new AWSCredentials(KEY, KEY));
		String bucket = JetS3tHelper.INSIGHTS_BACK_NAME;
		s3.createBucket(bucket);
		// Keys with an _n suffix, one without, one in a deeper folder and one outside model/ give
		// the listing each case to handle.
		for (String key : new String[] { "model/xyz_7", "model/abc_1", "model/abc_2",
				"model/plain", "model/sub/x_1", "other/q_1" }) {
			s3.putObject(bucket, new S3Object(key, "data"));
		}
	}

	@AfterClass
	public static void stopS3rver() {
		if (s3rver != null) {
			s3rver.destroy();
		}
	}

	@Test
	public void getObjectListGivesTheSortedModelNames() throws Exception {
		// Expected listing: the suffixed names under model/ cut to their base and sorted,
		// duplicates kept, the unsuffixed key whole, and neither the deeper key nor other/q_1.
		assertEquals(Arrays.asList("abc", "abc", "model/plain", "xyz"),
				JetS3tHelper.getObjectList(KEY, KEY, JetS3tHelper.INSIGHTS_BACK_NAME,
						JetS3tHelper.PREFIX_MODEL, JetS3tHelper.DELIMITER));
		// The short overload, given only the keys, is expected to find four objects.
		assertEquals(4, JetS3tHelper.getS3Objects(KEY, KEY).length);
	}

	@Test
	public void aMissingBucketGivesNullOrAnEmptyList() throws Exception {
		// A missing bucket makes getS3Objects return null, while getObjectList turns that into an
		// empty list.
		assertNull(JetS3tHelper.getS3Objects(KEY, KEY, "no-such-bucket", "", "/"));
		assertEquals(Collections.emptyList(),
				JetS3tHelper.getObjectList(KEY, KEY, "no-such-bucket", "", "/"));
	}
}
