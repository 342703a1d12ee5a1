package com.cyrozo.cyrozo_real.basics.utils;

import java.security.MessageDigest;

/**
 * Generates the MD5 summary of a string
 */
public class MD5Util {
    /**
     * Lowercase digits, so output looks like "0a" rather than "0A".
     */
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * byte group to hex string.
     * @param b bytes.
     * @return the lowercase hex string of the bytes.
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (byte aB : b) {
            resultSb.append(byteToHexString(aB));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted into 0..255; for example -1 becomes 255,
        // giving "ff".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        // High and low nibble; for example 0x3c gives 3 and 12, producing "3c".
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5方式加密Str.
     * @param str a string.
     * @return a string sum via md5.
     */
    public static String MD5Encode(String str) {
        // Any failure, including a null input, is swallowed and null is returned.
        String resultString = null;
        try {
            resultString = new String(str);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across devices.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception ignored) { }
        return resultString;
    }
}
