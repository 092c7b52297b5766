// Stand-in for the commercial com.didisoft.pgp library, written for this project on BouncyCastle
// (bcpg-jdk16 1.46). It has only the members the project calls.
package com.didisoft.pgp;

import java.util.Date;

import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * One key ring held by a KeyStore, described by its master key. The private ring is null when
 * only the public key was imported.
 */
public class KeyPairInformation {

	private PGPPublicKeyRing publicRing;
	private PGPSecretKeyRing privateRing;

	KeyPairInformation(PGPPublicKeyRing publicRing, PGPSecretKeyRing privateRing) {
		this.publicRing = publicRing;
		this.privateRing = privateRing;
	}

	void setRawPublicKeyRing(PGPPublicKeyRing publicRing) {
		this.publicRing = publicRing;
	}

	void setRawPrivateKeyRing(PGPSecretKeyRing privateRing) {
		this.privateRing = privateRing;
	}

	private PGPPublicKey master() {
		return publicRing.getPublicKey();
	}

	/** Master key fingerprint as upper case hex without spaces. */
	public String getFingerprint() {
		StringBuilder sb = new StringBuilder();
		for (byte b : master().getFingerprint()) sb.append(String.format("%02X", b & 0xff));
		return sb.toString();
	}

	public Date getCreationTime() {
		return master().getCreationTime();
	}

	/** Master key size in bits. */
	public int getKeySize() {
		return master().getBitStrength();
	}

	/** Short key id: the low 32 bits of the key id as 8 upper case hex digits. */
	public String getKeyIDHex() {
		return String.format("%08X", getKeyID() & 0xffffffffL);
	}

	public long getKeyID() {
		return master().getKeyID();
	}

	/** Master key algorithm name: "RSA", "DSA", "ELGAMAL", "EC", "ECDSA" or "UNKNOWN". */
	public String getAlgorithm() {
		switch (master().getAlgorithm()) {
			case PublicKeyAlgorithmTags.RSA_GENERAL:
			case PublicKeyAlgorithmTags.RSA_ENCRYPT:
			case PublicKeyAlgorithmTags.RSA_SIGN:
				return "RSA";
			case PublicKeyAlgorithmTags.DSA:
				return "DSA";
			case PublicKeyAlgorithmTags.ELGAMAL_ENCRYPT:
			case PublicKeyAlgorithmTags.ELGAMAL_GENERAL:
				return "ELGAMAL";
			case PublicKeyAlgorithmTags.EC:
				return "EC";
			case PublicKeyAlgorithmTags.ECDSA:
				return "ECDSA";
			default:
				return "UNKNOWN";
		}
	}

	public PGPPublicKeyRing getRawPublicKeyRing() {
		return publicRing;
	}

	/** The secret ring as it was read from the key file, or null for a public-only import. */
	public PGPSecretKeyRing getRawPrivateKeyRing() {
		return privateRing;
	}
}
