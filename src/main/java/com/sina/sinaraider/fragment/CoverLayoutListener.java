/*
 * Sizes the header of the cover preview's zoom scroll view once, after a global layout pass of the
 * fragment's root view. It removes itself first, so each instance runs once, and gives the header
 * the top layout's current width and its unconstrained measured height.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class CoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CoverPreviewFragment owner;

    CoverLayoutListener(CoverPreviewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.topLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int topLayoutHeight = owner.topLayout.getMeasuredHeight();
        int topLayoutWidth = owner.topLayout.getWidth();
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(topLayoutWidth, topLayoutHeight);
        owner.scrollView.setHeaderLayoutParams(localLayoutParams);
        owner.scrollView.invalidate();
        owner.topLayout.invalidate();
    }
}
