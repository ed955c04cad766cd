// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// names derived from a string (MD5 hex).
package com.sina.engine.base.request.util;

import java.security.MessageDigest;

public class EncodeUtils {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
