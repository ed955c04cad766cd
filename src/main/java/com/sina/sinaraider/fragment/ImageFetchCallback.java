package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.sinaraider.fresco.BitmapCallback;

/**
 * Result of fetching one image of an answer or question page: the page's image is swapped for the
 * saved local copy, or for the error image when the fetch failed. The page is touched on the main
 * thread.
 */
class ImageFetchCallback implements BitmapCallback {
    final AnswerDetailFragment answerFragment;
    final QuestionDetailFragment questionFragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ImageFetchCallback(AnswerDetailFragment fragment) {
        this.answerFragment = fragment;
        this.questionFragment = null;
    }

    ImageFetchCallback(QuestionDetailFragment fragment) {
        this.answerFragment = null;
        this.questionFragment = fragment;
    }

    @Override
    public void onSuccess(final String imageUri, final Bitmap loadedImage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answerFragment != null) {
                    answerFragment.saveImageAndReplace(imageUri, loadedImage);
                } else {
                    questionFragment.replaceImageWithLocal(imageUri, loadedImage);
                }
            }
        });
    }

    @Override
    public void onFailure(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answerFragment != null) {
                    answerFragment.onImageLoadFailed(url);
                } else {
                    questionFragment.replaceImageWithError(url);
                }
            }
        });
    }
}
