/*
 * Hashes a string's UTF-8 bytes with MD5 in one stateless static call and returns the digest as
 * hex.
 */
package enterbean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, as the client sends an encrypted password.
 */
public class MD5 {

	/** The MD5 digest of s (UTF-8) as 32 lower-case hex characters. */
	public static String MD5Encode(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// %02x keeps leading zeros, so byte 0x0a gives 0a and 16 bytes always give 32
			// characters.
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
