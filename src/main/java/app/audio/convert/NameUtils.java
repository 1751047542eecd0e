package app.audio.convert;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns a cache key into a stable file name: the MD5 hex of its UTF-8 bytes.
 */
public class NameUtils {

    public static String toFileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
