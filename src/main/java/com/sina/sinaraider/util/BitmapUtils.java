package com.sina.sinaraider.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap loading, rotating and shrinking (share pictures must stay small).
 */
public final class BitmapUtils {

    /** Largest side of a picture handed to a share. */
    private static final int SHARE_MAX_SIDE = 150;

    private BitmapUtils() {
    }

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Turns or mirrors a bitmap: 1 turns it upside down (used for a "more" arrow pointing the
     * other way), any other value returns it unchanged.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int mode) {
        return mode == 1 ? rotate(bitmap, 180f) : bitmap;
    }

    /** A copy of {@code bitmap} (null stays null). */
    public static Bitmap toBitmap(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Scaled so that its larger side is at most {@value #SHARE_MAX_SIDE} pixels. */
    public static Bitmap compressForShare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= SHARE_MAX_SIDE) {
            return bitmap;
        }
        float scale = SHARE_MAX_SIDE / (float) max;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        return compressForShare(bitmap);
    }

    public static Bitmap prepareForShare(Bitmap bitmap) {
        return compressForShare(bitmap);
    }
}
