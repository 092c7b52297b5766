/*
 * Exercises the crypto helpers: KeyGenHelper's main, key loading, HMAC and key generation,
 * SecurityManager's key loading and update, and EncryptionTester's round trip. Fixture files live
 * under target/crypto-test, while the key files the tools write themselves are removed after each
 * test.
 */
package com.pelravan.common.helper.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.ExitTrap;
import com.pelravan.common.Mains;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.helper.Settings;

import java.io.File;
import java.nio.file.Files;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.SecretKey;

import org.junit.Test;

public class CryptoToolsTest {
	static final File DIR = new File("target/crypto-test");

	/**
	 * Writes the bytes to a file under DIR, making the folder first.
	 */
	static File file(String name, byte[] data) throws Exception {
		DIR.mkdirs();
		File f = new File(DIR, name);
		Files.write(f.toPath(), data);
		return f;
	}

	@Test
	public void keyGenHelperLoadsItsSettingsAndWritesA256BitKey() throws Exception {
		File log = new File(DIR, "keygen.log");
		log.delete();
		// Sends INFO logging to a file so the settings main logs can be checked.
		File l4j = file("log4j.properties", ("log4j.rootLogger=INFO, f\n"
				+ "log4j.appender.f=org.apache.log4j.FileAppender\nlog4j.appender.f.File=" + log.getPath()
				+ "\nlog4j.appender.f.layout=org.apache.log4j.PatternLayout\n").getBytes("UTF-8"));
		// Writing the settings also resets the shared AppConfig, so main's init loads this file.
		String iap = Settings.write(DIR, "integrity_key=target/crypto-test/ikey.bin");
		File symkey = new File("symkey.txt");
		try {
			String out = Mains.run(KeyGenHelper.class, "-il4jp", l4j.getPath(), "-iap", iap);
			// Main prints the key length in bytes, the format and the key object; 32 bytes is the
			// 256-bit key.
			assertTrue(out, out.startsWith("32\nRAW\njavax.crypto.spec.SecretKeySpec@"));
			// Main writes the key to symkey.txt in the working folder; the finally block removes
			// it.
			assertEquals(32, Files.readAllBytes(symkey.toPath()).length);
			assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8")
					.contains("\nintegrity_key: target/crypto-test/ikey.bin\n"));
		} finally {
			symkey.delete();
			// Restores the bundled log4j setup so later tests don't log into this file.
			RuntimeHelper.setLog4J(null, "/res/log4j.properties");
		}
	}

	@Test
	public void keysAndHmacsFromTheLibrary() throws Exception {
		// RFC 2202 style check: HMAC-SHA1 of the pangram under the key "key"
		SecretKey key = KeyGenHelper.keyFromFile(file("hmac.key", "key".getBytes("UTF-8")).getPath());
		// A key read from a file is a HmacSHA1 key built from the file's bytes.
		assertEquals("HmacSHA1", key.getAlgorithm());
		assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
				KeyGenHelper.getHmacString(key, "The quick brown fox jumps over the lazy dog"));
		assertEquals("HmacSHA1", KeyGenHelper.getSymKey().getAlgorithm());
		assertEquals(32, KeyGenHelper.getSymKey("HmacSHA256", 256).getEncoded().length);
		// The generated key pair is RSA with a 2048-bit modulus.
		assertEquals(2048, ((RSAPublicKey) KeyGenHelper.getKeyPair().getPublic()).getModulus().bitLength());
	}

	@Test
	public void securityManagerLoadsBothKeysAndKeepsThemWhenOneFails() throws Exception {
		byte[] e1 = "encryption-key-1".getBytes("UTF-8");
		byte[] i1 = "integrity-key-1".getBytes("UTF-8");
		file("enc.key", e1);
		file("int.key", i1);
		AppConfig config = new AppConfig();
		config.load(Settings.write(DIR, "encryption_key=target/crypto-test/enc.key",
				"integrity_key=target/crypto-test/int.key"));
		SecurityManager sm = SecurityManager.getInstance();
		// init reads the files named by encryption_key and integrity_key and keeps their bytes as
		// keys.
		sm.init(config);
		assertArrayEquals(e1, sm.getEnctyptionKey().getEncoded());
		assertArrayEquals(i1, sm.getIntegrityKey().getEncoded());

		// a missing integrity key file leaves both old keys in place
		file("enc.key", "encryption-key-2".getBytes("UTF-8"));
		config.put("integrity_key", "target/crypto-test/missing.key");
		sm.update(config);
		assertArrayEquals(e1, sm.getEnctyptionKey().getEncoded());
		assertArrayEquals(i1, sm.getIntegrityKey().getEncoded());

		config.put("integrity_key", "target/crypto-test/int.key");
		// Once both files exist again the update takes the new encryption key.
		sm.update(config);
		assertEquals("encryption-key-2", new String(sm.getEnctyptionKey().getEncoded(), "UTF-8"));
	}

	@Test
	public void encryptionTesterRecoversItsArgumentWithAKeptKey() throws Exception {
		File top = new File("/mnt/rtbserver");
		// Records whether /mnt/rtbserver was absent, so cleanup removes only the folders and key
		// this test caused.
		boolean made = !top.exists();
		File keyFile = new File(EncryptionTester.KEY_FILE);
		keyFile.getParentFile().mkdirs();
		try {
			// The first run may print more before the two result lines; a second run prints only
			// them and leaves the key file's bytes unchanged.
			String first = Mains.run(EncryptionTester.class, "hello pelravan");
			assertTrue(first, first.endsWith("Entered: hello pelravan\nRecovered: hello pelravan\n"));
			byte[] key = Files.readAllBytes(keyFile.toPath());
			assertEquals("Entered: hello pelravan\nRecovered: hello pelravan\n",
					Mains.run(EncryptionTester.class, "hello pelravan"));
			assertArrayEquals(key, Files.readAllBytes(keyFile.toPath()));
			// With no argument the tool prints its usage and exits with status 1, which ExitTrap
			// captures.
			assertEquals("USAGE: java LocalEncrypter [String]\nexit 1\n", ExitTrap.run(EncryptionTester.class));
		} finally {
			if (made) {
				keyFile.delete();
				keyFile.getParentFile().delete();
				top.delete();
			}
		}
	}
}
