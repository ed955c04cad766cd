/*
 * Polls a scroll view to detect when scrolling has stopped. When the scroll offset equals the last
 * recorded one, the stop callback fires and pendingRequest is cleared; otherwise the check is
 * reposted after 1 ms and the new offset is recorded.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollCheckHandler extends Handler {
	final ScrollTracker tracker;

	ScrollCheckHandler(ScrollTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cast runs before the what check, so msg.obj must be a View for every message sent to
		// this handler.
		View scrollView = (View) msg.obj;
		if(msg.what != tracker.messageWhat)
			return;
		// 滚动位置不再变化时视为滚动结束，否则继续轮询
		if (tracker.lastScrollY == scrollView.getScrollY()) {
			tracker.fragment.onScrollStopped(tracker.fragment.rewardButton);
			tracker.fragment.pendingRequest = false;
		} else {
			tracker.fragment.pendingRequest = true;
			tracker.handler.sendMessageDelayed(tracker.handler.obtainMessage(tracker.messageWhat, scrollView), 1L);
			tracker.lastScrollY = scrollView.getScrollY();
		}
	}
}
