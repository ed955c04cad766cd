package com.sina.sinaraider.usercredit;

/**
 * Scroll position of a scroll view changed.
 */
public interface ScrollChangedListener {

    void onScrollChanged(int x, int y);
}
