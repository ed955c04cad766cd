/*
 * Run 600 ms after focusSearchInput requests focus, it asks the input method manager, with no
 * flags, to show the soft keyboard for the search box.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final SearchFragment fragment;

    ShowKeyboardRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) fragment.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(fragment.searchEdit, 0);
    }
}
