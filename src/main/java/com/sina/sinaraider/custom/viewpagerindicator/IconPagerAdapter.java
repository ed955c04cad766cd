package com.sina.sinaraider.custom.viewpagerindicator;

/**
 * A pager adapter that gives an IconPageIndicator the icon of each page.
 */
public interface IconPagerAdapter {
    /**
     * Drawable resource of the indicator icon for the page at index; a selector with a
     * state_selected item marks the current page.
     */
    int getIconResId(int index);
}
