package com.sina.sinaraider.usercredit;

import android.view.View;

/**
 * Title bar of a page: a tap on the bar or its title hands the tapped view's id to
 * {@link #onTitleAction(int)}.
 */
public abstract class TitleBarBase implements View.OnClickListener {

    protected final View titleView;

    public TitleBarBase(View titleView) {
        this.titleView = titleView;
        if (titleView != null) {
            titleView.setOnClickListener(this);
            View title = titleView.findViewById(com.sina.sinaraider.support.R.id.title_content);
            if (title != null) {
                title.setOnClickListener(this);
            }
        }
    }

    /** Stops listening to the bar (the page is going away). */
    public void release() {
        if (titleView != null) {
            titleView.setOnClickListener(null);
            View title = titleView.findViewById(com.sina.sinaraider.support.R.id.title_content);
            if (title != null) {
                title.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onTitleAction(v.getId());
    }

    protected abstract void onTitleAction(int viewId);
}
