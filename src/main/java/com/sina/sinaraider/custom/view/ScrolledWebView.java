package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of a raider detail page, placed as the header of its comment list. Its callers use
 * only WebView's own members.
 */
public class ScrolledWebView extends WebView {

    public ScrolledWebView(Context context) {
        super(context);
    }

    public ScrolledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
