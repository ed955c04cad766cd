// Stand-in for the pull-to-refresh library's list (the served 2.1.1 apklib's own copy is left
// out of the build): the app's version, written from its callers, with a load-more footer that
// can be hidden and a return-to-top button.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * A ListView that pulls to refresh from its start and, while its footer is not hidden, from its
 * end.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    private boolean footerHidden;
    private int numShowReturnTop;
    private TextView returnTopView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Subclasses return their own kind of ListView. Runs from the base constructor, before this
     * class's fields are set.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * Hides the load-more footer when there is nothing more to load: pulling up from the end of
     * the list then does nothing, whatever the mode. false brings it back.
     */
    public void setHideFooterView(boolean hide) {
        footerHidden = hide;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !footerHidden && super.isReadyForPullEnd();
    }

    /**
     * Shows a return-to-top button once the first visible row is at this position or further
     * down; a tap scrolls the list back to the top. 0 or less removes the button.
     */
    public void setNumShowReturnTop(int num) {
        numShowReturnTop = num;
        if (num > 0 && returnTopView == null) {
            returnTopView = createReturnTopView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            int margin = dp(16);
            lp.setMargins(margin, margin, margin, margin);
            getRefreshableViewWrapper().addView(returnTopView, lp);
        }
        updateReturnTop();
    }

    private TextView createReturnTopView(Context context) {
        TextView view = new TextView(context);
        view.setText(R.string.ptr_return_top);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setBackgroundResource(R.drawable.ptr_return_top_bg);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRefreshableView().setSelection(0);
                updateReturnTop();
            }
        });
        return view;
    }

    void updateReturnTop() {
        if (returnTopView == null) {
            return;
        }
        boolean show = numShowReturnTop > 0
                && getRefreshableView().getFirstVisiblePosition() >= numShowReturnTop;
        returnTopView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The list of this view: hands setEmptyView to PullToRefreshAdapterViewBase, and reports its
     * scrolling for the return-to-top button.
     */
    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        /**
         * AbsListView calls this after each scroll of its rows.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            updateReturnTop();
        }
    }
}
