/*
 * Keeps the search screen in step with the box. When a change alters the trimmed text, empty text
 * brings back the history and reloads it, and other text replaces history with a search. The clear
 * button shows only while the box holds any characters.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.keyword = s.toString().trim();
        // Example: typing a space after "ab" gives "ab ", which trims to the same "ab", so no new
        // search runs.
        if (!fragment.keyword.equals(fragment.lastText)) {
            if (TextUtils.isEmpty(fragment.keyword)) {
                fragment.hideResultFragment();
                fragment.showHistoryFragment();
                fragment.loadHistory();
            } else {
                fragment.hideHistoryFragment();
                fragment.performSearch(fragment.keyword);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.lastText = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The untrimmed length is used, so a box holding only spaces still shows the clear button.
        if (fragment.searchEdit.getText().length() > 0) {
            fragment.clearView.setVisibility(View.VISIBLE);
        } else {
            fragment.clearView.setVisibility(View.GONE);
        }
    }
}
