/*
 * Turns a string into a fixed-length lowercase hex digest.
 */
package cn.evmerix.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {

    /**
     * The one-way form a password travels and is stored in: the lowercase hex of the MD5 of its
     * UTF-8 bytes.
     */
    public static String encode(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff makes bytes positive: -1 gives "ff" and 10 gives "0a", so the 16
                // bytes become 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this error is unchecked.
            throw new IllegalStateException(e);
        }
    }
}
