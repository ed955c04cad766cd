/*
 * One-shot layout listener that sizes the pull-to-zoom header to match the top layout once the
 * view tree has been laid out.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final OtherUserFragment fragment;
	
	RootLayoutListener(OtherUserFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
        // Removed first, so it runs once per registration. measure(0, 0) uses unspecified specs
        // and yields the top layout's natural height, while the width is its laid-out width.
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        fragment.topLayout.measure(0, 0);
        int v_height = fragment.topLayout.getMeasuredHeight();
        int v_width = fragment.topLayout.getWidth();

        RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(v_width, v_height);
        fragment.scrollView.setHeaderLayoutParams(localObject);
        fragment.scrollView.invalidate();
        fragment.topLayout.invalidate();
	}
}
