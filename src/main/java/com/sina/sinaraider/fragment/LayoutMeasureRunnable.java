/*
 * Measures the heights that the comment scroll threshold uses. It does nothing when pendingLoad is
 * already set or the fragment is detached.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.util.DensityUtils;

class LayoutMeasureRunnable implements Runnable {

	final AnswerDetailFragment.AnswerWebViewClient owner;

	LayoutMeasureRunnable(AnswerDetailFragment.AnswerWebViewClient client) {
		owner = client;
	}

	@Override
	public void run() {
		if (owner.owner.pendingLoad || owner.owner.getActivity() == null)
			return;
		owner.owner.pendingLoad = true;
		owner.owner.refreshCommentList();
		owner.owner.commentListContainer.setVisibility(View.VISIBLE);
		// measure(0, 0) passes UNSPECIFIED specs, so the views report their full natural height.
		owner.owner.commentListView.measure(0, 0);
		owner.owner.footerMeasuredHeight = owner.owner.commentListView.getMeasuredHeight();
		owner.owner.webView.measure(0, 0);
		owner.owner.webMeasuredHeight = owner.owner.webView.getMeasuredHeight() + DensityUtils.dpToPx(owner.owner.getActivity(), 50F);
		int top = owner.owner.scrollView.getTop();
		// Visibility 0 is View.VISIBLE; a visible question border's bottom replaces the scroll
		// view's top as the start of the container.
		if (owner.owner.questionBorder.getVisibility() == 0)
			top = owner.owner.questionBorder.getBottom();
		int yThree = owner.owner.commentLayout.getTop();
		owner.owner.containerHeight = yThree - top;
	}
}
