/*
 * Reads PGP key files in two ways and compares the results. One way parses them directly with
 * Bouncy Castle (the methods ending in 0); the other imports them into a com.didisoft.pgp
 * KeyStore. Both ways wrap the whole encoded first key ring in a SecretKeySpec. main loads the
 * application config, runs both readers on the decryption_key and encryption_key files, and
 * compares the results with equals and verify; the integrity_key file is probed with every failure
 * printed. Separate package-level helpers pick the first encryption-capable public key and extract
 * a private key by id.
 */
package com.pelravan.common.helper.crypto;

import com.didisoft.pgp.KeyPairInformation;
import com.didisoft.pgp.KeyStore;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.parser.CommandLineParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.openpgp.PGPUtil;

public class DDSOpenPGPHelper {

	//--------------------------------------------------------------------------------------------------------------------------
	public static final String JAVA_KEY_STORE = "jks";// java key store

	public static String algorithmInt2String(int algorithm) {
		// maps OpenPGP public key algorithm ids to JCA algorithm names
		switch (algorithm) {
			case PublicKeyAlgorithmTags.RSA_GENERAL:
			case PublicKeyAlgorithmTags.RSA_ENCRYPT:
			case PublicKeyAlgorithmTags.RSA_SIGN:
				return "RSA";
			case PublicKeyAlgorithmTags.DSA:
				return "DSA";
			case PublicKeyAlgorithmTags.EC:
				return "EC";
			case PublicKeyAlgorithmTags.ECDSA:
				return "ECDSA";
			// Any algorithm id not listed, such as ElGamal, also maps to "RSA", so the result is
			// only a label for SecretKeySpec.
			default:
				return "RSA";
		}
	}

	/**
	 * Wraps the whole encoded first public key ring, not a bare key, in a SecretKeySpec named
	 * after the ring's master key algorithm; returns null when the file holds no ring.
	 */
	public static SecretKeySpec getPublicKey0(String keyFile) throws Exception {
		// read using BC provider
		InputStream stream = PGPUtil.getDecoderStream(new FileInputStream(keyFile));
		System.out.println(stream.toString());
		PGPPublicKeyRingCollection pkrc = new PGPPublicKeyRingCollection(stream);
		System.out.println("pkrc:" + pkrc.size());

		// Take the first public key ring
		Iterator iter = pkrc.getKeyRings();
		if (iter.hasNext()) {
			PGPPublicKeyRing pkr = (PGPPublicKeyRing) iter.next();
			byte[] data = pkr.getEncoded();
			return new SecretKeySpec(data, 0, data.length, algorithmInt2String(pkr.getPublicKey().getAlgorithm()));
		}

		return null;
	}

	/**
	 * Imports the key file into a new KeyStore whose name carries the current time in
	 * milliseconds, prints its keys, then delegates to getPublicKey(KeyStore).
	 */
	public static SecretKeySpec getPublicKey(String keyFile) throws Exception {
		// read using DD provider
		String ksName = "keystore/ks" + new Date().getTime();
		KeyStore keyStore = new KeyStore(ksName, "KEYSTORE_PASSWORD");
		keyStore.importPublicKey(keyFile);

		printKeyInfo(keyStore);

		// return secret key
		return getPublicKey(keyStore);
	}

	public static SecretKeySpec getPublicKey(KeyStore keyStore) throws Exception {
		String[] ids = keyStore.getUserIds();
		for (String id : ids) System.out.println(id);

		KeyPairInformation[] infos = keyStore.getKeys();
		// Only the first key pair is used; an empty store or a first pair without a public ring
		// yields null. The algorithm name comes from the KeyStore, not from algorithmInt2String,
		// which matters when main compares both readers with equals.
		if (infos.length > 0) {
			KeyPairInformation info = infos[0];
			PGPPublicKeyRing pkr = info.getRawPublicKeyRing();
			if (pkr != null) {
				byte[] data = pkr.getEncoded();
				return new SecretKeySpec(data, 0, data.length, info.getAlgorithm());
			}
		}

		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------
	public static SecretKeySpec getPrivateKey0(String keyFile, String password) throws Exception {
		// read using BC provider
		InputStream stream = PGPUtil.getDecoderStream(new FileInputStream(keyFile));
		System.out.println(stream.toString());
		PGPSecretKeyRingCollection skrc = new PGPSecretKeyRingCollection(stream);
		System.out.println("skrc:" + skrc.size());

		// Take the first secret key ring
		Iterator iter = skrc.getKeyRings();
		// Same pattern as getPublicKey0 for secret key rings; the algorithm is that of the master
		// public key inside the first ring, and an empty collection yields null.
		if (iter.hasNext()) {
			PGPSecretKeyRing skr = (PGPSecretKeyRing) iter.next();
			byte[] data = skr.getEncoded();
			return new SecretKeySpec(data, 0, data.length, algorithmInt2String(skr.getSecretKey().getPublicKey().getAlgorithm()));
		}

		return null;
	}

	/**
	 * Imports the private key file with its password into a new KeyStore and returns the first
	 * pair's encoded secret ring through getPrivateKey(KeyStore).
	 */
	public static SecretKeySpec getPrivateKey(String keyFile, String password) throws Exception {
		// read using DD provider
		String ksName = "keystore/ks" + new Date().getTime();
		KeyStore keyStore = new KeyStore(ksName, "KEYSTORE_PASSWORD");
		keyStore.importPrivateKey(keyFile, password);

		printKeyInfo(keyStore);

		// return secret key
		return getPrivateKey(keyStore);
	}

	public static SecretKeySpec getPrivateKey(KeyStore keyStore) throws Exception {

		String[] ids = keyStore.getUserIds();
		for (String id : ids) System.out.println(id);

		KeyPairInformation[] infos = keyStore.getKeys();
		// Null when the store is empty or the first pair holds no private ring.
		if (infos.length > 0) {
			KeyPairInformation info = infos[0];
			PGPSecretKeyRing skr = info.getRawPrivateKeyRing();
			if (skr != null) {
				byte[] data = skr.getEncoded();
				return new SecretKeySpec(data, 0, data.length, info.getAlgorithm());
			}
		}

		return null;
	}

	//--------------------------------------------------------------------------------------------------------------------------
	public static void loadEncryptedData(String keyFile) throws Exception {
		// The decoded stream reports whether the input is armored, and the list below is parsed
		// from it.
		InputStream stream = org.bouncycastle.openpgp.PGPUtil.getDecoderStream(new FileInputStream(keyFile));

		// Only prints which stream type the decoder returned; parsing goes on the same way either
		// way.
		if (stream instanceof org.bouncycastle.bcpg.ArmoredInputStream) {
			System.out.println("org.bouncycastle.bcpg.ArmoredInputStream");
		} else if (stream instanceof org.bouncycastle.bcpg.BCPGInputStream) {
			System.out.println("org.bouncycastle.bcpg.BCPGInputStream");
		}
		org.bouncycastle.bcpg.BCPGInputStream bcpgStream = new org.bouncycastle.bcpg.BCPGInputStream(stream);
		// Reads an encrypted-data list from the start of the stream, so the file must hold
		// encrypted data; main catches and prints whatever this throws for integrity_key.
		org.bouncycastle.openpgp.PGPEncryptedDataList edl =
				new org.bouncycastle.openpgp.PGPEncryptedDataList(bcpgStream);
		System.out.println("edl:" + edl.size());

		// Take the first encrypted data object
		Iterator iter = edl.getEncryptedDataObjects();
		if (iter.hasNext()) {
			PGPEncryptedData ed = (PGPEncryptedData) iter.next();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	static PGPPublicKey readPGPPublicKey(String keyFile) throws IOException, PGPException {
		return readPGPPublicKey(new FileInputStream(keyFile));
	}

	static PGPPublicKey readPGPPublicKey(InputStream in)
			throws IOException, PGPException {
		in = PGPUtil.getDecoderStream(in);
		PGPPublicKeyRingCollection pgpPub = new PGPPublicKeyRingCollection(in);
		PGPPublicKey key = null;

		// find first encryption key
		Iterator rIt = pgpPub.getKeyRings();
		// Both loops stop at the first match, so the result is the first qualifying key in ring
		// order, then in key order within that ring.
		while (key == null && rIt.hasNext()) {
			PGPPublicKeyRing kRing = (PGPPublicKeyRing) rIt.next();
			Iterator kIt = kRing.getPublicKeys();

			while (key == null && kIt.hasNext()) {
				PGPPublicKey k = (PGPPublicKey) kIt.next();

				// A key must use an encryption-capable algorithm and also pass the key-flag check;
				// for example, an RSA master key flagged for signing only is skipped in favour of
				// a later subkey.
				if (k.isEncryptionKey() && flaggedForEncryption(k)) {
					key = k;
				}
			}
		}

		// When no ring has a qualifying key, the method throws IllegalArgumentException instead of
		// returning null.
		if (key == null) {
			throw new IllegalArgumentException(
					"Can't find encryption key in key ring.");
		}

		return key;
	}

	/**
	 * False when the key's signatures carry key flags and none of them allows encryption, as for a
	 * signing master key; a key without key flags is judged by its algorithm alone.
	 */
	static boolean flaggedForEncryption(PGPPublicKey k) {
		int flags = 0;
		for (Iterator it = k.getSignatures(); it.hasNext();) {
			PGPSignatureSubpacketVector v = ((PGPSignature) it.next()).getHashedSubPackets();
			// Flags are OR-ed across all signatures, so one signature allowing encryption is
			// enough; a signature without hashed subpackets adds nothing.
			flags |= v == null ? 0 : v.getKeyFlags();
		}
		// Example: flags 0x03 (certify and sign) masked with 0x0C give 0, so false; 0x0C, or no
		// flags at all, gives true.
		return flags == 0 || (flags & (KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE)) != 0;
	}

	static PGPPrivateKey findSecretKey(String keyFile, long keyID, String pass)
			throws IOException, PGPException, NoSuchProviderException {
		return findSecretKey(new FileInputStream(keyFile), keyID, pass);
	}

	static PGPPrivateKey findSecretKey(InputStream keyIn, long keyID, String pass)
			throws IOException, PGPException, NoSuchProviderException {
		PGPSecretKeyRingCollection pgpSec = new PGPSecretKeyRingCollection(
				PGPUtil.getDecoderStream(keyIn));

		// Looks the id up across every ring in the file; an unknown id returns null rather than
		// throwing.
		PGPSecretKey pgpSecKey = pgpSec.getSecretKey(keyID);

		if (pgpSecKey == null) {
			return null;
		}

		// pass must be non-null, and the "BC" provider must be registered with the JCA or this
		// throws NoSuchProviderException; a wrong passphrase fails with PGPException.
		return pgpSecKey.extractPrivateKey(pass.toCharArray(), "BC");
	}


	//--------------------------------------------------------------------------------------------------------------------------
	static SecretKey loadKey(String keyFile, String password) throws Exception {
		// Open the java keystore that holds the key.
		System.out.println("Get KeyStore");
		// Uses the platform default keystore type, so the file must be in that format; the method
		// only prints the aliases it finds.
		java.security.KeyStore ks = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
		FileInputStream fis = new FileInputStream(new File(keyFile));

		System.out.println("Load key");
		// load throws IOException when the file is not in that format or the password fails the
		// keystore's integrity check.
		ks.load(fis, password.toCharArray());
		Enumeration en = ks.aliases();
		while (en.hasMoreElements()) {
			String alias = (String) en.nextElement();
			System.out.println(alias);
		}

		return null;
	}


	//--------------------------------------------------------------------------------------------------------------------------
	public static void printKeyInfo(KeyStore keyStore) throws Exception {
		// Prints the user ids and, for each key pair, its details and the byte length of each
		// encoded public and private ring; a missing ring prints no length line.
		String[] ids = keyStore.getUserIds();
		for (String id : ids) System.out.println("id: " + id);

		SecretKey sk1 = null, sk2 = null;
		int len1 = 0;
		int len2 = 0;

		KeyPairInformation[] infos = keyStore.getKeys();
		for (KeyPairInformation info : infos) {
			System.out.println("fingerprint:" + info.getFingerprint());
			System.out.println("creation time:" + info.getCreationTime());
			System.out.println("key size:" + info.getKeySize());
			System.out.println("key id hex:" + info.getKeyIDHex());
			System.out.println("key id:" + info.getKeyID());
			System.out.println("algorithm:" + info.getAlgorithm());

			PGPPublicKeyRing pkr = info.getRawPublicKeyRing();
			if (pkr != null) {
				byte[] data = pkr.getEncoded();
				len1 = data.length;
				sk1 = new SecretKeySpec(data, 0, data.length, info.getAlgorithm());
				System.out.println("public key:" + len1);
			}


			PGPSecretKeyRing skr = info.getRawPrivateKeyRing();
			if (skr != null) {
				byte[] data = skr.getEncoded();
				len2 = data.length;
				sk2 = new SecretKeySpec(data, 0, data.length, info.getAlgorithm());
				System.out.println("private key:" + len2);
			}
		}
	}

	/**
	 * Prints both keys side by side, then each index where their encoded bytes differ; both keys
	 * and their encodings must be non-null.
	 */
	public static void verify(SecretKey key1, SecretKey key2) {
		int h1 = key1.hashCode();
		String s1 = key1.toString();
		byte[] dt1 = key1.getEncoded();
		int len1 = dt1.length;
		String algorithm1 = key1.getAlgorithm();

		int h2 = key2.hashCode();
		String s2 = key2.toString();
		byte[] dt2 = key2.getEncoded();
		int len2 = dt2.length;
		String algorithm2 = key2.getAlgorithm();

		System.out.println("hash:" + h1 + ":" + h2);
		System.out.println(s1 + ":" + s2);
		System.out.println("size:" + len1 + ":" + len2);
		System.out.println("algorithm:" + algorithm1 + ":" + algorithm2);

		// Only the common prefix is compared: with lengths 10 and 12, indexes 0 to 9 are checked
		// and the two extra bytes show only in the size line.
		for (int i = 0; i < Math.min(len1, len2); i++) {
			if (dt1[i] != dt2[i])
				System.out.println(" " + i + ":" + dt1[i] + " : " + dt2[i]);
		}
	}


	//--------------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args) throws Exception {
		new Configuration();
		Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);

		String il4jp = params.get("il4jp");
		RuntimeHelper.setLog4J(il4jp, "/res/log4j.properties");
		ConfigManager configManager = ConfigManager.getInstance();
		configManager.init(params);
		AppConfig config = configManager.getConfig();

		Logger log = Logger.getLogger("rtb");
		log.info("------------------------------------------------------------------------------------");
		log.info("Application properties");
		// Logs the loaded properties in key order, without any placeholder substitution.
		List<String> keyList = new ArrayList<String>();
		Properties props = config.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			keyList.add(key);
		}
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			String val = props.getProperty(key);
			log.info(key + ":" + val);
		}

		System.out.println("\n--------------------------------------------------\n");
		// Failures of loadKey are caught and printed so the key comparisons below still run.
		try {
			System.out.println("loadKey");
			loadKey(config.get("decryption_key"), "KEYSTORE_PASSWORD");
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		System.out.println("\n--------------------------------------------------\n");
		//Decryption Key
		System.out.println("decryption_key");
		String password = "KEYSTORE_PASSWORD";
		String decryptionKey = props.getProperty("decryption_key");
		SecretKey prk = null, prk2 = null;

		// These calls are outside any try, so a missing or unreadable decryption_key or
		// encryption_key file ends main with that exception; a null result would fail at equals.
		prk = getPrivateKey(decryptionKey, password);
		prk2 = getPrivateKey0(decryptionKey, password);
		// SecretKeySpec.equals is true only when the algorithm names match ignoring case and the
		// encoded rings are byte-identical; verify then shows where they differ.
		boolean b1 = prk.equals(prk2);
		System.out.println("b1:" + b1);
		verify(prk, prk2);

		System.out.println("\n--------------------------------------------------\n");
		//Encryption Key
		System.out.println("encryption_key");
		String encryptionKey = props.getProperty("encryption_key");
		SecretKey pbk = null, pbk2 = null;

		pbk = getPublicKey(encryptionKey);
		pbk2 = getPublicKey0(encryptionKey);
		boolean b2 = pbk.equals(pbk2);
		System.out.println("b2:" + b2);
		verify(pbk, pbk2);

		// Compares the decryption key's secret ring with the encryption key's public ring.
		boolean b3 = prk.equals(pbk);
		System.out.println("b3:" + b3);


		System.out.println("\n--------------------------------------------------\n");
		//Integrity Key
		System.out.println("integrity_key");
		String integrityKey = props.getProperty("integrity_key");

		// Every integrity_key step is wrapped on its own, so each failure is printed and the next
		// attempt still runs.
		try {
			loadEncryptedData(integrityKey);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		SecretKey itk = null, itk2 = null;

		try {
			itk = getPublicKey(integrityKey);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		try {
			itk2 = getPublicKey0(integrityKey);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		// verify runs only when both readers produced a key, since either may have thrown or
		// returned null.
		if (itk != null && itk2 != null)
			verify(itk, itk2);
	}

}
