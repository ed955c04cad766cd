package com.sina.sinaraider.usercredit;

/**
 * The home page's content asks its host to show a guide.
 */
public interface HomeFragmentCallback {

    void requestAttentionGuide();
}
