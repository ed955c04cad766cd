package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

/**
 * Lays out the gift header once the page has been measured, and again whenever the scrolled
 * content changes height (the gift loaded, the web body grew).
 */
class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GiftDetailFragment fragment;
    private int lastContentHeight = -1;

    ScrollPreDrawListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (fragment.mainScrollView.getChildCount() > 0) {
            int contentHeight = fragment.mainScrollView.getChildAt(0).getMeasuredHeight();
            // Only a changed height is laid out again, so the header's own layout changes do not
            // start another round.
            if (contentHeight > 0 && contentHeight != lastContentHeight) {
                lastContentHeight = contentHeight;
                fragment.adjustHeaderLayout(true);
            }
        }
        return true;
    }
}
