/*
 * Draws a row of equal-width text tabs, one per pager page, and an underline that slides between
 * them as the pager scrolls. setViewPager registers this view as the pager's listener and calls
 * buildTabs. onPageScrolled stores the page and fraction that onDraw uses to place the underline,
 * and onPageSelected also recolors the tab titles. Tapping a tab calls the pager's setCurrentItem,
 * and the change comes back through these same callbacks.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Tabs for the pages of a ViewPager, titled with the adapter's page titles, with a line under the
 * current tab that follows the pager as it is swiped. Tapping a tab shows its page.
 */
public class TabUnderlinePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private int currentPage = 0;
    /**
     * Fraction, from 0 to 1, that the pager has moved past currentPage toward the next page.
     */
    private float pageOffset = 0f;
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int underlineHeight;

    public TabUnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public TabUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default. Without this call the underline would not be
        // drawn.
        setWillNotDraw(false);
        underlinePaint.setColor(getResources().getColor(R.color.custom_tab_selected));
        // 2 dp rounded to pixels. At density 1.5 this is (int) (3 + 0.5) = 3.
        underlineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab the same width. onDraw relies on this when it
            // places the underline.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabColors();
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == currentPage);
            tab.setTextColor(getResources().getColor(i == currentPage ? R.color.custom_tab_selected
                    : R.color.custom_tab_normal));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: 300 px wide, no padding, 3 tabs gives tabWidth 100. On page 1 with offset 0.5,
        // left is 150 and the line spans 150 to 250 along the bottom edge.
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + tabWidth * (currentPage + pageOffset);
        canvas.drawRect(left, getHeight() - underlineHeight, left + tabWidth, getHeight(), underlinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe this is the first page shown, so only the underline moves. The tab colors
        // change in onPageSelected.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Resets the offset so the underline sits fully under the selected tab.
        pageOffset = 0f;
        updateTabColors();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
