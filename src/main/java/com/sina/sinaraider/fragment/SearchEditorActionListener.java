/*
 * Handles the keyboard action key in the search box. A search action with text that contains
 * something other than plain spaces saves the keyword and runs the search. Any other action, or
 * blank text, shows a toast and empties the box.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                && !TextUtils.isEmpty(fragment.searchEdit.getText().toString().replace(" ", ""))) {
            // recordKeyword saves the trimmed box text on a new thread, while performSearch uses
            // fragment.keyword, which SearchTextWatcher set on the last text change.
            fragment.recordKeyword();
            fragment.performSearch(fragment.keyword);
            if (!TextUtils.isEmpty(fragment.keyword)) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    // Flag 1 is SHOW_IMPLICIT; toggling while the keyboard is showing hides it.
                    inputMethodManager.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
            fragment.searchEdit.setText("");
        }
        // Returning true consumes every action, so the editor's default action handling never
        // runs.
        return true;
    }
}
