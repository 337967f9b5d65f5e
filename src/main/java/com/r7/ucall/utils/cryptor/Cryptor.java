/*
 * Encrypts and decrypts strings with a JNCryptor AES-256 instance, and converts between byte
 * arrays and uppercase hex text. To encrypt, the string becomes bytes, is encrypted with a
 * password, and the ciphertext is hex-encoded. To decrypt, toByte reverses the hex step before
 * decryption. Both directions return their input string when the library or the hex parsing
 * throws. The one-argument overloads use a fixed built-in password. makeSecretPassword separately
 * derives a PBKDF2 key from a passcode and returns it as hex.
 */
package com.r7.ucall.utils.cryptor;

import com.r7.ucall.utils.LogCS;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

public class Cryptor {

    private static final String HEX = "0123456789ABCDEF";
    private static Cryptor mCryptor = null;

    private JNCryptor mJNCryptor = new AES256JNCryptor(3);


    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Cryptor getInstance() {

        if (mCryptor == null) {
            mCryptor = new Cryptor();
        }

        return mCryptor;
    }


    public String encryptString(String textToEncrypt, char[] password) {
        byte[] plaintext = textToEncrypt.getBytes();
        byte[] ciphertext = null;
        try {
            // On any exception the error is logged and the plain input is returned, so the result
            // alone does not show whether encryption happened.
            ciphertext = mJNCryptor.encryptData(plaintext, password);
        } catch (Exception e) {
            LogCS.e(e.getMessage());
            return textToEncrypt;
        }
        // Two hex characters per byte, so the output is twice the ciphertext length.
        return toHex(ciphertext);
    }


    public String encryptString(String textToEncrypt) {
        return encryptString(textToEncrypt, "PASSWORD_PLACEHOLDER".toCharArray());
    }

    // Returns the input unchanged if it cannot be decoded or decrypted
    public String decryptString(String textToDecrypt, char[] password) {
        byte[] ciphertext;
        byte[] plaintext;
        try {
            ciphertext = toByte(textToDecrypt);
            plaintext = mJNCryptor.decryptData(ciphertext, password);
        } catch (Exception e) {
            // Unlike encryptString, a failure here is not logged.
            return textToDecrypt;
        }
        return new String(plaintext);
    }

    public String decryptString(String textToDecrypt) {
        return decryptString(textToDecrypt, "PASSWORD_PLACEHOLDER".toCharArray());
    }


    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }


    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }


    /**
     * Reads pairs of hex digits, so an odd-length string loses its last character; "ABC" gives one
     * byte, 0xAB. A pair that is not hex makes Integer.valueOf throw NumberFormatException.
     * byteValue wraps values above 127: "FF" parses to 255 and is stored as -1.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2).trim(), 16).byteValue();
        return result;
    }


    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }


    private static void appendHex(StringBuffer sb, byte b) {
        // The high nibble comes first. For byte -1, the shift sign-extends, and the & 0x0f keeps
        // both indexes at 15, giving "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


    /**
     * Returns "" for null or empty input. Otherwise it runs PBKDF2-HMAC-SHA1 with a fixed salt,
     * 1024 iterations and a 128-bit key, giving 32 hex characters. If derivation throws, the
     * passcode itself is returned.
     */
    public static String makeSecretPassword(String szPasscode) {
        if(szPasscode == null || szPasscode.isEmpty()){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            SecureRandom random = new SecureRandom();
            byte[] salt = "SALT_PLACEHOLDER".getBytes();
            PBEKeySpec spec = new PBEKeySpec(szPasscode.toCharArray(), salt, 1024, 128);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

            byte[] outData = factory.generateSecret(spec).getEncoded();

            stringBuilder.append(toHex(outData));
        } catch (Exception error) {
            stringBuilder.append(szPasscode);
        }
        return stringBuilder.toString();
    }

}
