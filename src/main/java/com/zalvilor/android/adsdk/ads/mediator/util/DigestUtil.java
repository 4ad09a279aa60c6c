/*
 * Hashes text to a 32-character lower-case hex MD5 string.
 */
package com.zalvilor.android.adsdk.ads.mediator.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String digest(String text) {
        try {
            // String.valueOf turns null into the text "null" before hashing, so a null input
            // hashes as that word instead of throwing.
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff widens the signed byte to 0 to 255, so negative bytes print as two hex
                // digits; -1, for example, prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
