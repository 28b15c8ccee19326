/*
 * Hashes text with MD5 for a fixed-length hex fingerprint, falling back to an empty string when
 * hashing fails.
 */
package com.obvivex.analyticssdk.util;

import java.security.MessageDigest;

public class SecurityUtil {

    /**
     * 32 位小写十六进制 MD5, 按 UTF-8 取字节; 出错时返回 ""
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives an int from 0 to 255, so a byte of -1 prints as "ff"; each of the
                // 16 digest bytes adds two digits, giving 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
