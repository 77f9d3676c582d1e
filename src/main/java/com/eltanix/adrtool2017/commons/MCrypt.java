/*
 * Decrypts hex-encoded AES/CBC ciphertext without padding, using the key passed to the constructor
 * and a fixed IV, then cuts zero bytes off the end of the plaintext. The Cipher is created once
 * and initialized again on each decrypt call, so one instance can decrypt several strings in turn.
 */
package com.eltanix.adrtool2017.commons;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {

    private String iv = "dkwuscn878sacANV";
    private IvParameterSpec ivspec;
    private SecretKeySpec keyspec;
    private Cipher cipher;

    /**
     * Key bytes come from the platform charset. AES needs 16, 24 or 32 of them; otherwise the init
     * call inside decrypt fails.
     */
    public MCrypt(String key) {

        ivspec = new IvParameterSpec(iv.getBytes());

        keyspec = new SecretKeySpec(key.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] decrypted;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            // NoPadding needs whole 16-byte blocks, which is a multiple of 32 hex digits. Any
            // failure, including a null from hexToBytes, is rethrown with a "[decrypt] " prefix.
            decrypted = cipher.doFinal(hexToBytes(text));

            if (decrypted.length > 0) {

                //number of zero bytes in the result, assumed to be trailing \0 padding
                int trail = 0;

                for (int i = decrypted.length - 1; i >= 0; i--) if (decrypted[i] == 0) trail++;

                // cut the \0 bytes off the end of the result
                if (trail > 0) {

                    // For example, 16 bytes ending in two zeros leave a 14-byte copy.
                    byte[] tmp = new byte[decrypted.length - trail];

                    System.arraycopy(decrypted, 0, tmp, 0, decrypted.length - trail);

                    return tmp;
                }
            }

            return decrypted;

        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            // Two hex digits make one byte: "0aff" gives {0x0a, (byte) 0xff}. An odd final digit
            // is ignored, and a non-hex digit throws NumberFormatException.
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                        str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }
}
