/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, turning ciphertext into
 * uppercase hex and back. Both methods return null for null input and for any failure, which is
 * printed rather than thrown.
 */
package cn.daltevex.lib.util;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密 解密
 * 
 */
@SuppressLint("DefaultLocale")
public class DesCipher {

	public static String encrypt(String secretKey, String value) {
		if (null == value)
			value = null;
		else
			try {
				// DESKeySpec uses the first 8 key bytes and throws when there are fewer, which
				// lands in the catch.
				DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());
				SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("12345678".getBytes()));
				// PKCS5 pads to whole 8-byte blocks, so 5 input bytes give 8 cipher bytes, or 16
				// hex characters.
				value = toHex(cipher.doFinal(value.getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
				value = null;
			}
		return value;
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; b != null && i < b.length; i++) {
			// Masking with 0xFF avoids sign extension: byte -1 gives ff, and byte 10 gives a,
			// padded to 0a.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
				sb.append('0');
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	public static String decrypt(String secretKey, String value) {
		if (null == value)
			value = null;
		else
			try {
				DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes());
				SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("12345678".getBytes()));
				value = new String(cipher.doFinal(fromHex(value.getBytes())));
			} catch (Exception e) {
				e.printStackTrace();
				value = null;
			}
		return value;
	}

	private static byte[] fromHex(byte[] data) {
		// An odd length throws, which decrypt catches and turns into null.
		if ((data.length % 2) != 0)
			throw new IllegalArgumentException();
		byte[] out = new byte[data.length / 2];
		for (int i = 0; i < data.length; i += 2) {
			String convert = new String(data, i, 2);
			out[i / 2] = (byte) Integer.parseInt(convert, 16);
		}
		return (out);
	}
}
