/*
 * Scroll listener for the question list that hides the soft keyboard as soon as the user starts
 * dragging the list.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchQuestionFragment fragment;

    ListScrollListener(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the touch-drag state acts; flinging and idle states fall through to the empty
            // default and do nothing.
            case SCROLL_STATE_TOUCH_SCROLL: {
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view has focus, and without a window token
                // from a focused view there is nothing to hide, so the call is skipped.
                if (fragment.getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            default: {
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
