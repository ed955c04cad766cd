/*
 * Touch listener for the search box that returns false on every event without acting, so the
 * EditText still handles each touch itself.
 */
package com.sina.sinaraider.fragment;

import android.view.MotionEvent;
import android.view.View;

class EmptyTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    EmptyTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
