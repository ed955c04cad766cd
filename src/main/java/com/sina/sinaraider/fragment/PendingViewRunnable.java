/*
 * Shows the scan guide for the stored view, but only if the owning AnswerDetailFragment reports
 * that view on screen and no request pending when run.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class PendingViewRunnable implements Runnable {
    final AnswerDetailFragment owner;
    final View view;

    PendingViewRunnable(AnswerDetailFragment ctx, View view) {
        this.owner = ctx;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.owner.isViewOnScreen(this.view) && !this.owner.isPendingRequest()) {
            this.owner.showScanGuide(this.view);
        }
    }
}
