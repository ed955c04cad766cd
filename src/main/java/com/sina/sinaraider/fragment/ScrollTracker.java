package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the answer page's scroll view: when the finger is lifted, ScrollCheckHandler polls the
 * scroll position until it stops changing, then tells the fragment that scrolling stopped.
 */
class ScrollTracker implements View.OnTouchListener {
    final AnswerDetailFragment fragment;
    final int messageWhat = 1;
    int lastScrollY;
    final Handler handler = new ScrollCheckHandler(this);

    ScrollTracker(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = view.getScrollY();
            handler.sendMessageDelayed(handler.obtainMessage(messageWhat, view), 5L);
        }
        return false;
    }
}
