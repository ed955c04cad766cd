package com.sina.sinaraider.usercredit;

/**
 * Share state of a detail page (no event is posted by the app so far).
 */
public interface ShareStateListener {
}
