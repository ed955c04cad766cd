/*
 * Hides the soft keyboard when the user starts dragging the search history list with a finger.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class HistoryScrollListener
        implements AbsListView.OnScrollListener {
    final SearchHistoryFragment fragment;

    HistoryScrollListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so idle and fling changes leave the
        // keyboard as it is.
        if (scrollState == 1) {
            InputMethodManager im = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = fragment.getActivity().getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (focus != null) {
                im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
