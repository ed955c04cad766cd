package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs the gift's picture for the header background: the picture is shrunk to a sixteenth and
 * drawn back at full size with filtering.
 */
class ImageRepostProcessor extends BasePostprocessor {
    private static final int SCALE = 16;

    final GiftDetailFragment fragment;

    ImageRepostProcessor(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getName() {
        return "ImageRepostProcessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        if (small != bitmap) {
            small.recycle();
        }
    }
}
