/*
 * The AES key is SHA-1 of the fixed SALT followed by the input itself, so no separate key is
 * stored. deriveKey feeds encrypt, and a failure in either yields null.
 */
package gpc.myweb.hinet.net;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
	private static String SALT = "SALT_PLACEHOLDER";
	
    
    // Encrypts the text with a key derived from itself and returns the SHA-1 hex of the result
    public static String encrypt(String plainText) {
    	try {
    		Cipher cipher = Cipher.getInstance("AES");
    		// A null key from deriveKey makes init throw; that is caught, and the method returns
    		// null.
    		cipher.init(Cipher.ENCRYPT_MODE, deriveKey(plainText, SALT));
    		byte[] cipherBytes = cipher.doFinal(plainText.getBytes());
    		MessageDigest digester = MessageDigest.getInstance("SHA-1");
    		byte[] digest = digester.digest(cipherBytes);
    		return SmartDialTW.byte2hex(digest);
    	} catch (Exception e) { e.printStackTrace(); }
    	return null;
    }

    private static SecretKeySpec deriveKey(String plainText, String salt) {
    	MessageDigest digester = null;
    	byte[] key = null;
    	try {
    		digester = MessageDigest.getInstance("SHA-1");
        	key = digester.digest((salt + plainText).getBytes("UTF-8"));
            byte[] keyBytes = new byte[32];
            // SHA-1 yields 20 bytes, so the 32-byte AES key holds those 20 bytes followed by 12
            // zero bytes.
            System.arraycopy(key, 0, keyBytes, 0, keyBytes.length <= key.length ? keyBytes.length : key.length);
            return new SecretKeySpec(keyBytes, "AES");
    	} catch (Exception e) { e.printStackTrace(); }
    	
    	return null;
    }
}
