/*
 * Hashes text or bytes with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package com.soldaria.catering.temp;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text (callers upper-case it where a sign needs that).
 */
public class Md5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** MD5 of the UTF-8 bytes of the text; null for null. */
    public static String getMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return getMessageDigest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this checked exception is only
            // wrapped.
            throw new IllegalStateException(e);
        }
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The & 0xf removes sign extension: byte 0xAB is -85, >> 4 gives -6, and & 0xf
                // gives 10 → 'a'; the low nibble 11 gives 'b', so the byte becomes "ab".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
