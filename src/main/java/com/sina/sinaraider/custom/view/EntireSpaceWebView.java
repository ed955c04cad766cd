package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that is as tall as its page, for pages placed inside a scroll view together with
 * other content. It never scrolls by itself.
 */
public class EntireSpaceWebView extends WebView {

    public EntireSpaceWebView(Context context) {
        super(context);
    }

    public EntireSpaceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
