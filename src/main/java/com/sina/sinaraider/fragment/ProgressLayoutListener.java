package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

/**
 * Sets the wave to the share of cards left once it has been laid out, then stops listening.
 */
class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftDetailFragment fragment;
    final int percent;

    ProgressLayoutListener(GiftDetailFragment fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        fragment.progressWave.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.progressWave.setProgress(percent);
    }
}
