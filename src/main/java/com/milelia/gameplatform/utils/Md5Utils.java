/*
 * Turns a string into the MD5 digest of its UTF-8 bytes, written as lower-case hex; hash is the
 * same call under another name.
 */
package com.milelia.gameplatform.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters, used for password hashes, request signs and
 * upload file names.
 */
public class Md5Utils {

    public static String getMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException here.
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives a value from 0 to 255 before formatting, and %02x pads
                // it to two digits: byte -1 gives ff and byte 10 gives 0a, so the 16 digest bytes
                // always make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is rethrown unchecked and
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return getMd5(text);
    }
}
