/*
 * Encrypts and decrypts strings with DES in CBC mode through one shared cipher helper: UTF-8 text
 * goes in and unwrapped Base64 comes out, and back. decryptDES expects encryptDES output made with
 * the same key.
 */
package com.ralrizo.cusbus.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the 8-byte key as its IV; the cipher text travels as Base64.
 */
public class DES2 {

	public static String encryptDES(String plain, String key) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decryptDES(String cipherText, String key) throws Exception {
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The key and the IV both come from the key's first 8 UTF-8 bytes, so a shorter key throws
		// and any bytes past the eighth are ignored.
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k, 0, 8));
		return c;
	}
}
