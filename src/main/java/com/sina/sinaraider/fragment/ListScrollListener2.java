package com.sina.sinaraider.fragment;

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
        // 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes as soon as the user drags the
        // list. Flag 2 is HIDE_NOT_ALWAYS.
        if(scrollState == 1) {
            InputMethodManager inputManager = (InputMethodManager)this.owner.getActivity().getSystemService("input_method");
            if (this.owner.getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(this.owner.getActivity().getCurrentFocus().getWindowToken(), 2);
        }

    }
}
