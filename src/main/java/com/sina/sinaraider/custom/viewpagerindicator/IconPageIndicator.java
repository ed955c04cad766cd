/*
 * Shows one icon per page of a ViewPager and keeps the current page's icon in the selected state.
 * setViewPager registers this view as the pager's page-change listener and builds the icons.
 * notifyDataSetChanged rebuilds them from the IconPagerAdapter using the style in iconStyle, and
 * setCurrentItem marks one child as selected. Each pager callback is forwarded to the optional
 * listener, and onPageSelected moves the selection before it forwards.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icons under a ViewPager, one per page, the current page's icon selected. The pager's
 * adapter must be an IconPagerAdapter. Page changes are passed on to the listener given to
 * setOnPageChangeListener.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * 0 means no default style attribute, so the icons keep the plain ImageView defaults.
     */
    private int iconStyle = 0;
    /**
     * Index of the selected icon. It is kept across rebuilds and clamped to the last page in
     * notifyDataSetChanged.
     */
    private int selectedIndex = 0;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again returns early, so this view is not added as its listener a
        // second time.
        if (viewPager == pager) {
            return;
        }
        // Unhooks from the previous pager so that pager stops driving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Reads the pager's page before building, so the new icons start with the right one
        // selected.
        selectedIndex = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Theme attribute of the style given to every icon view (for example its padding); the
     * icons are rebuilt with it.
     */
    public void setIconStyle(int styleAttr) {
        this.iconStyle = styleAttr;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the icons from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Clears first, so a call with no pager leaves an empty row.
        removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // Throws ClassCastException when the adapter does not implement IconPagerAdapter.
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext(), null, iconStyle);
            icon.setImageResource(iconAdapter.getIconResId(i));
            addView(icon);
        }
        // Clamps after pages were removed. With 5 icons and selectedIndex 7 it becomes 4. With no
        // pages it becomes -1, and no icon is selected.
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the selection before forwarding, so the outer listener already sees the new
        // selection.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
