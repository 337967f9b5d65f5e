/*
 * Computes the SHA-1 digest of a string's ISO-8859-1 bytes and returns it as lowercase hex, two
 * characters per byte, 40 in all.
 */
package com.r7.ucall.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecretGeneratorUtils {

	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            // The loop runs twice per byte, high nibble first: for b = -81 (0xAF) the mask gives
            // 10 → 'a', then b & 0x0F gives 15 → 'f'; masking discards the sign extension.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }  
	
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {
	    MessageDigest md;
	    md = MessageDigest.getInstance("SHA-1");
	    byte[] sha1hash = null;
	    md.update(text.getBytes("iso-8859-1"), 0, text.length());
	    sha1hash = md.digest();
	    return convertToHex(sha1hash);
	}
}
