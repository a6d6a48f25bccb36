package app.galbevo.luckywukong.helpers;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs each request: the server recomputes the secret from the millis and the shared key.
 */
public class Sha1Helper {

    private static final String KEY = "a6f1c9e2d4b84f7e";

    /**
     * Returns "millis", the current time in milliseconds, and "secret", the SHA-1 hex of millis
     * followed by the shared key.
     */
    public static Map<String, String> getSecret() {
        String millis = String.valueOf(System.currentTimeMillis());
        Map<String, String> secretMap = new HashMap<>();
        secretMap.put("millis", millis);
        secretMap.put("secret", sha1(millis + KEY));
        return secretMap;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
