/*
 * Posted with a delay by SearchUserResultFragment to open the soft keyboard for the search field,
 * using the field's own context; flags of 0 ask for a plain show.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable2 implements Runnable {
    final SearchUserResultFragment owner;
    final EditText editText;

    ShowKeyboardRunnable2(SearchUserResultFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run() {
        ((InputMethodManager)this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
    }
}
