/*
 * Generates two passphrase-locked OpenPGP key rings before any test runs, one with an RSA master
 * key and one with a DSA master key, each with an RSA encryption subkey, and writes them
 * ASCII-armored under target/pgp-test. The main test points a settings file at the RSA ring and
 * checks the key facts the helper's main prints. The library test loads both rings through the
 * helper's two loading paths, looks up the encryption subkey and its matching secret key, and
 * hands the helper an armored message encrypted to that subkey.
 */
package com.pelravan.common.helper.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelravan.common.Mains;
import com.pelravan.common.helper.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

public class DDSOpenPGPHelperTest {
	/**
	 * Shared output directory; keyRing creates it, and armor writes into it without creating it,
	 * so armor works only after keyRing has run.
	 */
	static final File DIR = new File("target/pgp-test");
	/**
	 * Passphrase that locks every secret key written here; the tests pass the same value to unlock
	 * them.
	 */
	static final String PASS = "KEYSTORE_PASSWORD";
	/**
	 * User id bound to each master key; the main test expects it printed after "id: ".
	 */
	static final String USER = "Pelravan Test <test@pelravan.example>";

	/**
	 * Writes data armored to a file under DIR and returns its relative path, the form the helper's
	 * path arguments take; closing the armored stream writes the armor trailer, so the file is
	 * incomplete until close.
	 */
	static String armor(byte[] data, String name) throws Exception {
		File f = new File(DIR, name);
		OutputStream out = new ArmoredOutputStream(new FileOutputStream(f));
		out.write(data);
		out.close();
		return f.getPath();
	}

	/**
	 * Writes <name>-pub.asc and <name>-sec.asc: a signing master key of the given JCA algorithm
	 * and OpenPGP tag with an RSA encryption subkey, the secret keys locked with PASS.
	 */
	static void keyRing(String name, String algorithm, int tag) throws Exception {
		DIR.mkdirs();
		KeyPairGenerator master = KeyPairGenerator.getInstance(algorithm);
		// 1024-bit keys keep generation quick, and the main test expects "key size:1024" from the
		// RSA ring.
		master.initialize(1024);
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		rsa.initialize(1024);
		PGPSignatureSubpacketGenerator sign = new PGPSignatureSubpacketGenerator();
		// The master key may certify and sign but carries no encryption flags, so a lookup of the
		// encryption key must pick the subkey.
		sign.setKeyFlags(false, KeyFlags.CERTIFY_OTHER | KeyFlags.SIGN_DATA);
		PGPSignatureSubpacketGenerator encrypt = new PGPSignatureSubpacketGenerator();
		encrypt.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
		// The master key self-certifies the user id, and the secret key material is encrypted with
		// AES-128 under PASS.
		PGPKeyRingGenerator gen = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
				new PGPKeyPair(tag, master.generateKeyPair(), new Date()), USER, PGPEncryptedData.AES_128,
				PASS.toCharArray(), true, sign.generate(), null, new SecureRandom(), new BouncyCastleProvider());
		// The subkey carries the encryption flags and is bound to the master key by the same
		// generator.
		gen.addSubKey(new PGPKeyPair(PGPPublicKey.RSA_GENERAL, rsa.generateKeyPair(), new Date()),
				encrypt.generate(), null);
		// Public and secret rings go to separate files, whose paths the tests name literally.
		armor(gen.generatePublicKeyRing().getEncoded(), name + "-pub.asc");
		armor(gen.generateSecretKeyRing().getEncoded(), name + "-sec.asc");
	}

	/**
	 * Runs once before the tests so both rings exist: the RSA ring feeds the main test and the
	 * encryption checks, the DSA ring the algorithm-label and private-key checks.
	 */
	@BeforeClass
	public static void makeKeys() throws Exception {
		keyRing("rsa", "RSA", PGPPublicKey.RSA_GENERAL);
		keyRing("dsa", "DSA", PGPPublicKey.DSA);
	}

	@Test
	public void mainPrintsTheKeysAndComparesBothLoadingPaths() throws Exception {
		// The decryption key comes from the secret ring, the encryption and integrity keys from
		// the public ring of the same RSA key.
		String iap = Settings.write(DIR, "decryption_key=target/pgp-test/rsa-sec.asc",
				"encryption_key=target/pgp-test/rsa-pub.asc", "integrity_key=target/pgp-test/rsa-pub.asc");
		String out = Mains.run(DDSOpenPGPHelper.class, "-iap", iap);
		// Each expected value must stand on a line of its own, hence the newlines around it in the
		// check.
		for (String line : new String[] { "id: " + USER, "key size:1024", "algorithm:RSA", "b1:true",
				"algorithm:RSA:RSA", "b2:true", "b3:false" })
			assertTrue(line + " in\n" + out, out.contains("\n" + line + "\n"));
		// The backreference requires the number after "private key:" to reappear twice on a later
		// size line, e.g. "private key:512" followed by "size:512:512".
		assertTrue(out, out.matches("(?s).*\nprivate key:(\\d+)\n.*\nsize:\\1:\\1\n.*"));
		assertTrue(out, out.matches("(?s).*\npublic key:(\\d+)\n.*\nsize:\\1:\\1\n.*"));
	}

	@Test
	public void libraryCallsWorkOnTheKeys() throws Exception {
		// both loading paths label a DSA ring with its key algorithm
		assertEquals("DSA", DDSOpenPGPHelper.getPublicKey0("target/pgp-test/dsa-pub.asc").getAlgorithm());
		// The two private-key loaders must give equal keys for the same ring and passphrase.
		assertEquals(DDSOpenPGPHelper.getPrivateKey("target/pgp-test/dsa-sec.asc", PASS),
				DDSOpenPGPHelper.getPrivateKey0("target/pgp-test/dsa-sec.asc", PASS));

		// the encryption key is the subkey flagged for it, not the signing master key
		PGPPublicKey key = DDSOpenPGPHelper.readPGPPublicKey("target/pgp-test/rsa-pub.asc");
		assertFalse(key.isMasterKey());

		// findSecretKey runs with the BC provider registered; removing it in finally happens even
		// when an assertion fails.
		Security.addProvider(new BouncyCastleProvider());
		try {
			PGPPrivateKey secret = DDSOpenPGPHelper.findSecretKey("target/pgp-test/rsa-sec.asc", key.getKeyID(), PASS);
			assertEquals(key.getKeyID(), secret.getKeyID());
			// An id not in the ring yields null rather than an exception.
			assertNull(DDSOpenPGPHelper.findSecretKey("target/pgp-test/rsa-sec.asc", 42L, PASS));
		} finally {
			Security.removeProvider("BC");
		}

		// an armored message encrypted to that key
		ByteArrayOutputStream literal = new ByteArrayOutputStream();
		// Wraps the 5 bytes of "hello" in a literal-data packet; the length passed must match what
		// is written.
		OutputStream out = new PGPLiteralDataGenerator().open(literal, PGPLiteralData.BINARY, "m.txt", 5, new Date());
		out.write("hello".getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		// Encrypts the finished literal packet with AES-128 to the public subkey found above; open
		// takes the exact plaintext length, so the literal must be complete first.
		PGPEncryptedDataGenerator gen = new PGPEncryptedDataGenerator(PGPEncryptedData.AES_128, new SecureRandom(),
				new BouncyCastleProvider());
		gen.addMethod(key);
		out = gen.open(message, literal.size());
		out.write(literal.toByteArray());
		out.close();
		// The check passes if loading the armored message throws nothing; its result is not
		// inspected.
		DDSOpenPGPHelper.loadEncryptedData(armor(message.toByteArray(), "message.asc"));
	}
}
