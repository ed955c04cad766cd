/*
 * Maps a URL to a stable file in the "images" subfolder of the app cache, so the same URL always
 * resolves to the same file. getCacheFile goes through getCacheDir, which creates that folder on
 * each call.
 */
package com.sina.sinaraider.util;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The folder where pages keep the images they show, and each image's file there (named after
 * the MD5 of its URL).
 */
public final class ImageCacheUtils {

    private ImageCacheUtils() {
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheFile(Context context, String url) {
        return new File(getCacheDir(context), md5(url == null ? "" : url) + ".png");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, giving a
                // 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
