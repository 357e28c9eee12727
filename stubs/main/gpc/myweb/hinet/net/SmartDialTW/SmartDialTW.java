package gpc.myweb.hinet.net.SmartDialTW;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's helper library SmartDialTW, which can't be had. It holds only the
 * members the app calls: byte2hex and fEnc do their work for real; getCode and getString2, which
 * hide licence logic and strings in the real library, decode nothing and return null, so the
 * licence check stays refused.
 */
public final class SmartDialTW {
	private static final int SALT_SIZE = 16, IV_SIZE = 16, CHECK_SIZE = 16, ITERATIONS = 10000;

	private SmartDialTW() {
	}

	/**
	 * Lowercase hex of the bytes, two digits each.
	 */
	public static String byte2hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(Character.forDigit((b[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b[i] & 0xf, 16));
		}
		return sb.toString();
	}

	/**
	 * Mode 0 encrypts path into path + ".encrypt"; mode 1 decrypts path + ".encrypt" back into
	 * path. The encrypted file is salt, IV, a password check and the AES/CBC/PKCS5Padding text; the
	 * key and the check come from PBKDF2WithHmacSHA256 over the password and the salt, so a wrong
	 * password fails before anything is written. Returns 0 on success, -1 on any failure.
	 */
	public static int fEnc(String path, int mode, String password) {
		if (mode != 0 && mode != 1) return -1;
		File plain = new File(path), sealed = new File(path + ".encrypt");
		File target = mode == 0 ? sealed : plain;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(mode == 0 ? plain : sealed);
			byte[] salt = new byte[SALT_SIZE], iv = new byte[IV_SIZE], check = new byte[CHECK_SIZE];
			if (mode == 0) {
				SecureRandom random = new SecureRandom();
				random.nextBytes(salt);
				random.nextBytes(iv);
			} else if (!readFully(in, salt) || !readFully(in, iv) || !readFully(in, check)) {
				return -1;
			}
			byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, (32 + CHECK_SIZE) * 8)).getEncoded();
			byte[] expected = Arrays.copyOfRange(derived, 32, 32 + CHECK_SIZE);
			if (mode == 1 && !MessageDigest.isEqual(check, expected)) return -1;
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode == 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(derived, 0, 32, "AES"), new IvParameterSpec(iv));
			out = new FileOutputStream(target);
			if (mode == 0) {
				out.write(salt);
				out.write(iv);
				out.write(expected);
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				byte[] part = cipher.update(buffer, 0, n);
				if (part != null) out.write(part);
			}
			out.write(cipher.doFinal());
			out.close();
			out = null;
			return 0;
		} catch (Exception e) {
			if (out != null) {
				try { out.close(); } catch (Exception ex) {}
				out = null;
				target.delete();
			}
			return -1;
		} finally {
			if (in != null) try { in.close(); } catch (Exception ex) {}
		}
	}

	private static boolean readFully(InputStream in, byte[] b) throws java.io.IOException {
		int off = 0;
		while (off < b.length) {
			int n = in.read(b, off, b.length - off);
			if (n < 0) return false;
			off += n;
		}
		return true;
	}

	/**
	 * Hides licence logic in the real library; the stand-in decodes nothing.
	 */
	public static String getCode(String text, String s, Context context, int n) {
		return null;
	}

	/**
	 * Hides strings in the real library; the stand-in decodes nothing.
	 */
	public static String getString2(int n) {
		return null;
	}
}
