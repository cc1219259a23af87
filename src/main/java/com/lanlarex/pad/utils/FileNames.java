/*
 * Builds a cache file name from a URL: the lowercase hex MD5 of the full URL, followed by the
 * URL's extension when one is found.
 */
package com.lanlarex.pad.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNames {

    public static String buildCacheName(String url) {
        String ext = extractExtension(url);
        String hash = md5(url);
        StringBuffer sb = new StringBuffer(hash);
        if (ext != null) sb.append(".").append(ext);
        return sb.toString();
    }

    private static String extractExtension(String fileUrl) {
        String tmp = fileUrl;
        int index = fileUrl.lastIndexOf('?');
        // The extension stops at the last '?', but only when that '?' lies past index 1. It is
        // taken from the last path segment, and is null when that segment has no dot.
        if (index > 1) {
            tmp = fileUrl.substring(0, index);
        }
        int dot = tmp.lastIndexOf('.');
        tmp = dot > tmp.lastIndexOf('/') ? tmp.substring(dot + 1) : null;

        return tmp;
    }

    private static String md5(String string) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] bytes = md.digest();
            digest = toHex(bytes);
        } catch (NoSuchAlgorithmException ignore) {
            // If MD5 is unavailable, the name falls back to String.hashCode in decimal, which may
            // start with a minus sign.
            digest = String.valueOf(string.hashCode());
        }
        return digest;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte to 0 to 255. A single hex digit is padded, so
            // 0x0a becomes "0a", and the 16 digest bytes always give 32 characters.
            String partial = Integer.toHexString(bytes[i] & 0xff);
            if (partial.length() == 1) {
                hex.append('0');
            }
            hex.append(partial);
        }
        return hex.toString();
    }


}
