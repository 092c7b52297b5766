package com.pelravan.common.helper.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Command-line round trip: encrypts the argument and decrypts it again, using a key kept in
 * KEY_FILE.
 */
public class EncryptionTester {
	static final String KEY_FILE = "/mnt/rtbserver/output/key.asc";

	// The algorithm of the KeyGenerator and the Cipher (an HMAC is no cipher)
	private static String algorithm = "AES";

	// Our secret key
	private static SecretKey _key = null;

	// The Cipher - we'll setup just once and use twice.
	private static Cipher _cipher = null;

	private static void keyFromFile(File keyFile) throws Exception {
		FileInputStream fis = new FileInputStream(keyFile);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int cnt = 0;
		byte[] data = new byte[1024];
		// FileInputStream.read returns -1 at end of file, which ends the loop.
		while ((cnt = fis.read(data)) > 0) {
			bos.write(data, 0, cnt);
		}

		_key = new SecretKeySpec(bos.toByteArray(), 0, bos.size(), algorithm);
	}

	private static void init() throws Exception {
		// Create a Cipher for use with our specific algorithm
		_cipher = Cipher.getInstance(algorithm);

		// If it already exists, read it, otherwise create and write it (once)
		File keyFile = new File(KEY_FILE);
		// An existing file is reused, so the key stays the same across runs. Deleting the file
		// makes a new one.
		if (keyFile.exists()) {
			keyFromFile(keyFile);
			return;
		}

		// Create a KeyGenerator for our algorithm
		_key = KeyGenerator.getInstance(algorithm).generateKey();
		System.out.println(_key.getFormat());
		System.out.println(_key.getAlgorithm());
		System.out.println(_key.toString());
		byte[] data = _key.getEncoded();
		System.out.println(data.length);
		System.out.println(_key.getEncoded());
		System.out.println(new String(_key.getEncoded()));

		// Write key out to file here so you don't have to re-
		// generate it if you want to run the example multiple times.
		FileOutputStream fos = new FileOutputStream(keyFile);
		// Only the raw encoded bytes are written, and keyFromFile takes the whole file as the key.
		fos.write(_key.getEncoded());
		fos.close();
	}

	private static byte[] encrypt(String input) throws
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		// Initialize the cipher for encryption
		_cipher.init(Cipher.ENCRYPT_MODE, _key);

		// Our cleartext
		byte[] cleartext = input.getBytes();

		// Encrypt the cleartext
		return _cipher.doFinal(cleartext);
	}

	private static String decrypt(byte[] encryptionBytes) throws
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		// Initialize the same cipher for decryption
		_cipher.init(Cipher.DECRYPT_MODE, _key);

		// Decrypt the ciphertext
		byte[] recoveredBytes = _cipher.doFinal(encryptionBytes);
		String recovered = new String(recoveredBytes);
		return recovered;
	}

	public static void main(String[] args) throws Exception {
		// Exactly one argument is expected. Quote input that contains spaces.
		if (args.length != 1) {
			System.out.println("USAGE: java LocalEncrypter [String]");
			System.exit(1);
		}

		init();

		byte[] encryptionBytes = null;
		String input = args[0];
		System.out.println("Entered: " + input);
		encryptionBytes = encrypt(input);
		System.out.println("Recovered: " + decrypt(encryptionBytes));
	}
}
