/*
 * Holds one shared pair of secret keys, an encryption key and an integrity key, each read from a
 * file whose path comes from the configuration and built by KeyGenHelper.keyFromFile with
 * HmacSHA1. Both getters return null until init has loaded both files, and a later init or update
 * swaps keys in only when both new files load.
 */
package com.pelravan.common.helper.crypto;

import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.RuntimeHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.SecretKey;

import org.apache.log4j.Logger;

public class SecurityManager {

	static SecurityManager _instance = new SecurityManager();
	AtomicReference<SecretKey> encryptionKeyRef = new AtomicReference<SecretKey>();
	AtomicReference<SecretKey> integrityKeyRef = new AtomicReference<SecretKey>();
	
	public static SecurityManager getInstance() {
		return _instance;
	}
	
	public SecretKey getEnctyptionKey() {
		return encryptionKeyRef.get();
	}
	
	public SecretKey getIntegrityKey() {
		return integrityKeyRef.get();
	}
	
	public void init(AppConfig config)  throws IOException {

			String encryptionKeyFile = config.get("encryption_key");
			String integrityKeyFile = config.get("integrity_key");

			// A missing path leaves the current keys untouched.
			if (encryptionKeyFile != null && integrityKeyFile != null) {
				SecretKey ekey = null;
				SecretKey ikey = null;
				
				try {
					ekey = KeyGenHelper.keyFromFile(encryptionKeyFile);
					ikey = KeyGenHelper.keyFromFile(integrityKeyFile);
				} catch (Exception e) {
					// Read errors are logged, not thrown, so a bad file keeps the previous keys.
					Logger.getLogger("rtb").error(RuntimeHelper.formatMessage(e));
				}
				
				if (ekey != null && ikey != null) {
					// only replace if both keys are ready
					encryptionKeyRef.set(ekey);
					integrityKeyRef.set(ikey);
				}
				
			}

	}
	
	public void update (AppConfig config) throws IOException {
		init(config);
	}
}
