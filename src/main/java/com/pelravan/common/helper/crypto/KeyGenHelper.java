package com.pelravan.common.helper.crypto;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.ConfigManager;
import com.pelravan.common.helper.ResourceStream;
import com.pelravan.common.helper.ResourceStreamLoader;
import com.pelravan.common.helper.RuntimeHelper;
import com.pelravan.common.parser.CommandLineParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import java.util.Base64;

/**
 * Helpers for HMAC secret keys and RSA key pairs, plus manual test routines and a command-line
 * init that loads logging and application properties.
 */
public class KeyGenHelper {

	/**
	 * Default algorithm for keys read from files and for generated keys. getHmacString picks its
	 * Mac from the key's algorithm name, so this name decides which MAC is computed.
	 */
	public final static String SYM_ALGORITHM = "HmacSHA1";
	public final static String ASYM_ALGORITHM = "RSA";

	
	/**
	 * Gets HMAC value from submitted string and key
	 * 
	 * @param secretKey
	 * @param inputString
	 * @return
	 * @throws Exception
	 */
	 public static String getHmacString(SecretKey secretKey, String inputString) throws Exception {
	        // Get an hmac_sha1 Mac instance and initialize with the signing key
	        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
	        // The Mac is chosen by secretKey.getAlgorithm(), not by SYM_ALGORITHM, so a key
	        // labelled with another algorithm gives a different MAC over the same input.
	        mac.init(secretKey);
	        // compute the hmac on input data bytes as UTF8
	        byte[] byteData = inputString.getBytes("UTF8");
	        byte[] macBytes = mac.doFinal(byteData);
	        // Base64 of the raw MAC bytes. HmacSHA1 gives 20 bytes, which encode to 28 characters
	        // with one '=' of padding.
	        String macAsString = Base64.getEncoder().encodeToString(macBytes);
	        return macAsString;
	 }
	 
	 /**
	  * Instantiates a secret key from a key file. 
	  * 
	  * @param keyFilePath
	  * @return secret key
	  * @throws IOException
	  */
	 public static SecretKey keyFromFile(String keyFilePath) throws IOException {
		 return keyFromFile(keyFilePath, SYM_ALGORITHM);
	 }
	 
	 /**
	  * Instantiates a secret key from a key file, using an algorithm.
	  * 
	  * @param keyFilePath
	  * @param algorithm
	  * @return secret key
	  * @throws IOException
	  */
	 public static SecretKey keyFromFile(String keyFilePath, String algorithm) throws IOException {
		 // The file's bytes are used unchanged as the key material. A missing file throws
		 // FileNotFoundException. An empty file gives a zero-length key, which SecretKeySpec
		 // rejects with IllegalArgumentException.
		 File file = new File(keyFilePath);
		 FileInputStream fis = new FileInputStream(file);
		 int fileLength = (int)file.length();
		 byte[] data = new byte[fileLength];
		 fis.read(data);
		 return new SecretKeySpec(data, 0, fileLength, algorithm);
	 }
	 
	 /**
	  * get secret key for HmacSHA1.  Note that this is generic to be used
	  * by both encryption and integrity system.
	  * 
	  * @return SecretKey
	  * @throws NoSuchAlgorithmException
	  */
	 public static SecretKey getSymKey() throws NoSuchAlgorithmException {
		 return getSymKey(SYM_ALGORITHM);
	 }

    /**
     * static factory  method to create a secret key.
     *
     * @param algorithm
     * @return SecretKey 
     * @throws NoSuchAlgorithmException
     */
    public static SecretKey getSymKey(String algorithm) throws NoSuchAlgorithmException {
        // No init call, so the provider's default key size applies.
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        return keyGen.generateKey();
    }

    /**
     * static factory  method to create a secret key given a key size
     *
     * @param algorithm
     * @param numOfBits
     * @return SecretKey 
     * @throws NoSuchAlgorithmException
     */
    public static SecretKey getSymKey(String algorithm, int numOfBits) throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
        // Sets the key length in bits. For example, 256 gives a 32-byte array from getEncoded().
        keyGen.init(numOfBits);
        return keyGen.generateKey();
    }
	 
	/**
	 * get asymmetric key pair using the RSA algorithm
	 * 
	 * @return KeyPair
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair getKeyPair() throws NoSuchAlgorithmException {
		return getKeyPair(ASYM_ALGORITHM);
	}

   /**
	 * static factory  method to create a KeyPair.
	 * 
	 * @param algorithm
	 * @return KeyPair 
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair getKeyPair(String algorithm) throws NoSuchAlgorithmException {
         KeyPairGenerator kpg = KeyPairGenerator.getInstance(algorithm);

        // The modulus is fixed at 2048 bits whatever algorithm is passed, so that algorithm must
        // accept a 2048-bit size.
        kpg.initialize(2048, new SecureRandom()); //Security parameters for key creation
        return kpg.generateKeyPair();
    }

    /**
     * test utility only
     *
     */
    public static void symKeyGenTest() throws Exception {
   	   // generate the key
        String keyFileName = "symkey.txt";
        // Writes the key bytes to symkey.txt in the working directory, overwriting it, then reads
        // them back through keyFromFile. With 256 bits, data.length prints 32.
        SecretKey secretKey = KeyGenHelper.getSymKey(SYM_ALGORITHM, 256);
        byte[] data = secretKey.getEncoded();
        String kf = secretKey.getFormat();
        String ks = secretKey.toString();
        System.out.println(data.length);
        System.out.println(kf);
        System.out.println(ks);
        System.out.println(new String(data).toString());
        // write to file
        FileOutputStream fos = new FileOutputStream(new File(keyFileName));
        fos.write(data);
        fos.close();

        // generate from file
        SecretKey secretKey2 = KeyGenHelper.keyFromFile(keyFileName);

        secretKey.equals(secretKey2);
    }

    /**
     * The integrity_key setting is a file path. ConfigManager must already be initialized, for
     * example by init.
     */
    public static void symKeyTest() throws Exception {
   	 AppConfig config = ConfigManager.getInstance().getConfig();
   	 String integrityKey = config.get("integrity_key");
   	 SecretKey sk = KeyGenHelper.keyFromFile(integrityKey);

   	 Logger log = Logger.getLogger("CT");   	 
   	 log.info (sk.getAlgorithm());
   	 log.info(sk.getFormat());
   	 log.info(String.valueOf(sk.getEncoded().length));
    }
    
    /**
     * asymmetric key generation test.
     * 
     * @throws Exception
     */
    public static void asysmKeyGenTest() throws Exception {
        // key generation via asymmetric keys

       KeyPair keyPair = getKeyPair();

       //Get public key
       PublicKey publicKey = keyPair.getPublic();
       PrivateKey privateKey = keyPair.getPrivate();

       //Get public key in encoded format
       byte[] pubBytes = publicKey.getEncoded();
       // RSA public keys encode as X.509 and private keys as PKCS#8. Only the public bytes are
       // decoded back below.
       byte[] privBytes = privateKey.getEncoded();

       //converts the bytes[] into a PublicKey.
       EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(pubBytes);
       // Hard-coded "RSA" matches ASYM_ALGORITHM, which getKeyPair() uses.
       KeyFactory keyFact = KeyFactory.getInstance("RSA");
       PublicKey publicKey2 = keyFact.generatePublic(publicKeySpec);
       boolean same = publicKey.equals(publicKey2);

       System.out.println(pubBytes.length);
       System.out.write(pubBytes);
       System.out.println("\n");

       System.out.println(privBytes.length);
       System.out.write(privBytes);
       System.out.println("\n");

       // Overwrites public.txt and private.txt in the working directory.
       FileOutputStream fos = new FileOutputStream(new File("public.txt"));
       fos.write(pubBytes);
       fos.close();
       fos = new FileOutputStream(new File("private.txt"));
       fos.write(privBytes);
       fos.close();

       FileInputStream fis = new FileInputStream(new File("public.txt"));
       // The buffer is sized to the bytes just written, so it matches public.txt exactly.
       byte[] in = new byte[pubBytes.length];
       fis.read(in);
       publicKeySpec = new X509EncodedKeySpec(in);
       keyFact = KeyFactory.getInstance("RSA");
       publicKey2 = keyFact.generatePublic(publicKeySpec);
       same = publicKey.equals(publicKey2);
    }
    
    /**
     * Parses args into ConfigManager, sets up log4j from il4jp or the bundled default, and loads
     * properties from iap or the bundled /res/app.properties. Each property is copied into conf
     * when conf is given, and all are logged in sorted order.
     */
    public static void init (String[] args, Configuration conf) throws Exception {

 		Hashtable<String, String> params = CommandLineParser.parseCommandParams(args);
 		ConfigManager.getInstance().init(params);

 		// setup logging
 		String il4jp = params.get("il4jp");
 		// Only a non-empty il4jp is copied into conf. A null conf skips this copy and every
 		// property copy below.
 		if (il4jp != null && il4jp.length() > 0 && conf != null) {
 			conf.set("il4jp", il4jp);
 		}
 		RuntimeHelper.setLog4J(il4jp, "/res/log4j.properties");
 		
 		ResourceStream apStream = ResourceStreamLoader.getResourceStream(params.get("iap"), "/res/app.properties");
 		
 		// print out all parameters
 		java.util.Properties props = new Properties();
 		props.load(apStream.getStream());
 		apStream.getStream().close();
 		Logger log = Logger.getLogger("CT");
 		// Forces INFO so the property dump prints whatever level the log4j file sets.
 		log.setLevel(Level.INFO);
 		log.info("------------------------------------------------------------------------------------");
 					
 		List<String> keyList = new ArrayList<String>();
 						
 		Enumeration keys = props.keys();
 		while (keys.hasMoreElements()) {
 			String key = keys.nextElement().toString();
 				keyList.add(key);
 		}
 				
 		// Properties keeps no order, so sorting makes the dump repeatable.
 		Collections.sort(keyList);
 				
 		for (int i = 0; i < keyList.size(); i++) {
 			 String key = keyList.get(i);
 			 String val = props.getProperty(key);
 			 if (conf != null) {
 				conf.set(key, val);
 			 }
 			 log.info(key + ": " + val);
 		}

 		log.info("------------------------------------------------------------------------------------");
 	}

    public static void main(String[] args) throws IOException, UnsupportedEncodingException, Exception {
    	// A null conf means init only configures logging and prints properties.
    	init(args, null);
    	symKeyGenTest();
    }
}
