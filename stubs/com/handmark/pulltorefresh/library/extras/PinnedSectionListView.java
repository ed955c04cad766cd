// Stand-in for a list view that the served 2.1.1 pull-to-refresh apklib lacks, written from the
// app's callers: a ListView whose current section row stays drawn at the top while its rows
// scroll under it.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Section rows are the rows whose view type the adapter (a PinnedSectionListAdapter) marks as
 * pinned. With any other adapter nothing is pinned and this is a plain ListView.
 */
public class PinnedSectionListView extends ListView {
    private boolean shadowVisible = true;
    private boolean sectionItemVisible = true;

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedViewType = -1;
    private GradientDrawable shadow;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether a shadow is drawn under the pinned section row.
     */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /**
     * Whether the current section row is pinned at the top. false leaves section rows scrolling
     * away with the others.
     */
    public void setSectionItemVisible(boolean visible) {
        sectionItemVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!sectionItemVisible || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = findSectionAtOrBefore(first);
        if (section < 0) {
            return;
        }
        // A section row that is itself the top row, fully shown, needs no copy over it.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        View pinned = obtainPinnedView(section);
        int pinnedHeight = pinned.getHeight();
        // The next section row pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isSection(first + i)) {
                int gap = getChildAt(i).getTop() - getPaddingTop() - pinnedHeight;
                if (gap < 0) {
                    offset = gap;
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinned.draw(canvas);
        if (shadowVisible) {
            if (shadow == null) {
                shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] { 0x50000000, 0x00000000 });
            }
            int shadowHeight = Math.round(4 * getResources().getDisplayMetrics().density);
            shadow.setBounds(0, pinnedHeight, pinned.getWidth(), pinnedHeight + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    private int findSectionAtOrBefore(int position) {
        for (int p = position; p >= 0; p--) {
            if (isSection(p)) {
                return p;
            }
        }
        return -1;
    }

    private boolean isSection(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(inner instanceof PinnedSectionListAdapter)) {
            return false;
        }
        int viewType = adapter.getItemViewType(position);
        return viewType >= 0 && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(viewType);
    }

    /**
     * The section row's view, from the adapter, measured to the list's width. Kept until another
     * section is pinned.
     */
    private View obtainPinnedView(int position) {
        if (position == pinnedPosition && pinnedView != null) {
            return pinnedView;
        }
        ListAdapter adapter = getAdapter();
        int viewType = adapter.getItemViewType(position);
        View view = adapter.getView(position, viewType == pinnedViewType ? pinnedView : null, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
        pinnedViewType = viewType;
        return view;
    }

    /**
     * An adapter whose section rows this list pins.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
