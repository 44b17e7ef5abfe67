/*
 * Encrypts text with AES using a 16-character key and returns the ciphertext as Base64, or null
 * when the key is null or of any other length.
 */
package com.zenviren.app.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
	
	public static String encrypt(String content, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if(key != null && key.length() == 16) {
			byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // With plain "AES" the provider picks the mode and padding.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // The content is encoded as UTF-8 first, and Base64.DEFAULT wraps long output and ends
            // it with a newline.
            return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.DEFAULT);
		}
		else {
			return null;
		}
	}
}
