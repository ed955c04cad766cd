package com.sina.sinaraider.fresco;

import android.graphics.Bitmap;

/**
 * Result of {@link FrescoManager#asyncFetchBitmapByUrl(String, BitmapCallback)}, delivered on the
 * main thread.
 */
public interface BitmapCallback {

    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url);
}
