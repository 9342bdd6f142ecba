/*
 * Turns clear text into Base64 cipher text and back with AES under a text key. Both directions
 * derive the key the same way in keyOf, and both return null on any failure instead of throwing.
 */
package com.soldaria.catering.temp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of text with a text key: the key's UTF-8 bytes cut or zero-padded to
 * 16 bytes; the cipher text travels as Base64. Used through utils.EncryotDecryptUtils for the
 * member ids the server sends and expects encrypted.
 */
public class Aess {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keyOf(String key) {
        // Arrays.copyOf cuts or zero-fills to 16 bytes, giving an AES-128 key: a 20-byte key keeps
        // its first 16 bytes, and a 5-byte key gets 11 zero bytes appended.
        byte[] bytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
        return new SecretKeySpec(bytes, "AES");
    }

    /** Base64 of the cipher text, or null when there is nothing to encrypt or it fails. */
    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            // PKCS5 padding rounds up to whole 16-byte blocks: 20 bytes of text become 32 bytes,
            // which is 44 Base64 characters.
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line, with no line breaks inside it.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The clear text, or null when the data is not a cipher text of this key. */
    public static String decrypt(String data, String key) {
        // Unlike encrypt, an empty string also returns null here.
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
