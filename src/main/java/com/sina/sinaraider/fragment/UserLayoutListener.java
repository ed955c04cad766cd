package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * After a layout of the user page, gives the stretchable header the height of the top block's
 * content, so the header springs back to the block's own size. Listens once.
 */
class UserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserFragment fragment;

    UserLayoutListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup top = fragment.topLayout;
        int width = top.getWidth();
        if (width == 0) {
            return;
        }
        // Measured without a height limit: the height its content needs, not the height fixed by
        // an earlier call.
        top.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = top.getMeasuredHeight();
        if (height != top.getHeight()) {
            fragment.scrollView.setHeaderLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }
}
