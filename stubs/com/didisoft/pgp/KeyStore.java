// Stand-in for the commercial com.didisoft.pgp library, written for this project on BouncyCastle
// (bcpg-jdk16 1.46). It has only the members the project calls.
package com.didisoft.pgp;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;

/**
 * An in-memory OpenPGP key store. Key files may be armored or binary.
 */
public class KeyStore {

	private final List<KeyPairInformation> keys = new ArrayList<KeyPairInformation>();

	/** Both arguments are ignored: the store lives in memory and nothing is written to disk. */
	public KeyStore(String fileName, String password) {
	}

	/** Adds every public key ring in keyFile, replacing the public ring of a key already held. */
	public void importPublicKey(String keyFile) throws IOException, PGPException {
		InputStream in = PGPUtil.getDecoderStream(new FileInputStream(keyFile));
		try {
			Iterator it = new PGPPublicKeyRingCollection(in).getKeyRings();
			while (it.hasNext()) {
				PGPPublicKeyRing ring = (PGPPublicKeyRing) it.next();
				KeyPairInformation info = find(ring.getPublicKey().getKeyID());
				if (info == null) keys.add(new KeyPairInformation(ring, null));
				else info.setRawPublicKeyRing(ring);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Adds every secret key ring in keyFile, with the public ring taken from it. Throws
	 * PGPException if password does not unlock a master key.
	 */
	public void importPrivateKey(String keyFile, String password) throws IOException, PGPException {
		InputStream in = PGPUtil.getDecoderStream(new FileInputStream(keyFile));
		try {
			Iterator it = new PGPSecretKeyRingCollection(in).getKeyRings();
			while (it.hasNext()) {
				PGPSecretKeyRing ring = (PGPSecretKeyRing) it.next();
				ring.getSecretKey().extractPrivateKey(password.toCharArray(), new BouncyCastleProvider());
				KeyPairInformation info = find(ring.getPublicKey().getKeyID());
				if (info == null) keys.add(new KeyPairInformation(publicRingOf(ring), ring));
				else info.setRawPrivateKeyRing(ring);
			}
		} finally {
			in.close();
		}
	}

	/** User ids of all master keys, in import order. */
	public String[] getUserIds() {
		List<String> ids = new ArrayList<String>();
		for (KeyPairInformation info : keys) {
			Iterator it = info.getRawPublicKeyRing().getPublicKey().getUserIDs();
			while (it.hasNext()) ids.add((String) it.next());
		}
		return ids.toArray(new String[ids.size()]);
	}

	/** One entry per key ring, in import order. */
	public KeyPairInformation[] getKeys() {
		return keys.toArray(new KeyPairInformation[keys.size()]);
	}

	private KeyPairInformation find(long keyId) {
		for (KeyPairInformation info : keys)
			if (info.getKeyID() == keyId) return info;
		return null;
	}

	/** Builds the public ring from the public halves of the keys in a secret ring. */
	private static PGPPublicKeyRing publicRingOf(PGPSecretKeyRing ring) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Iterator it = ring.getSecretKeys();
		while (it.hasNext()) ((PGPSecretKey) it.next()).getPublicKey().encode(out);
		return new PGPPublicKeyRing(out.toByteArray());
	}
}
