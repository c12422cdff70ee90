/*
 * Returns the MD5 of a string's bytes in a chosen charset as 32 lowercase hex digits.
 */
package work.zs.mid.sdk.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 小写十六进制 MD5
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetname));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset name or a null input ends up here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String origin) {
        return MD5Encode(origin, "utf-8");
    }
}
