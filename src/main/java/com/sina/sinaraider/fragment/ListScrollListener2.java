/*
 * Scroll listener on the inner ListView of the user results. Only the start of a touch drag
 * matters; other scroll states and onScroll do nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ListScrollListener2 implements AbsListView.OnScrollListener {
    final SearchUserResultFragment owner;

    ListScrollListener2(SearchUserResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard closes as soon as the user drags the list.
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager inputManager = (InputMethodManager)this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to pass, so the keyboard is left
            // alone. HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
            if (this.owner.getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(this.owner.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
