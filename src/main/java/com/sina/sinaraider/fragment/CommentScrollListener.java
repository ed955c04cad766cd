/*
 * Loads more comments as the answer page scrolls. Each scroll change stores the offset on the
 * fragment. When more comments exist and the offset nears the end of the content, it adds the
 * loading footer and requests the next page.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.usercredit.ScrollChangedListener;

class CommentScrollListener implements ScrollChangedListener {

	final AnswerDetailFragment owner;

	CommentScrollListener(AnswerDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onScrollChanged(int x, int y) {
		owner.scrollY = y;
		LogUtils.d("RDF", (new StringBuilder("onScrollChanged   allowtoappendlist: ")).append(owner.hasMoreComments).toString());
		if (!owner.hasMoreComments)
			return;
		LogUtils.d("RDF", (new StringBuilder("onScrollChanged   lastPage: ")).append(owner.lastPage).append(", scrolly: ").append(owner.scrollY).append(", footermeasuredheight: ").append(owner.footerMeasuredHeight)
				.append(", webmeasuredheight: ").append(owner.webMeasuredHeight).append(", requestTime: ").append(owner.requestRetries).append(", mCommentListView.footer: ")
				.append(owner.commentListView.getFooterViewsCount()).toString());
		// For example, with footer height 600, web height 1400 and container 800, the threshold is
		// -40 + 2000 - 800 = 1160, so y = 1161 triggers loading 40 px early.
		if (owner.scrollY > (-40 + (owner.footerMeasuredHeight + owner.webMeasuredHeight) - owner.containerHeight)) {
			// This check stops repeated scroll events from adding the footer twice.
			if (owner.commentListView.getFooterViewsCount() <= 0) {
				owner.commentListView.addFooterView(owner.listFooter);
				LogUtils.d("RDF", "addFooterView");
			}
			owner.commentListContainer.invalidate();
			owner.requestComments(false);
		}
	}
}
