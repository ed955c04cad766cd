/*
 * Drives the user search from the parent's search field. beforeTextChanged records the old trimmed
 * text and onTextChanged compares it with the new text; only a real change either clears the
 * screen for a blank keyword or restarts loading from page 1.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class KeywordTextWatcher implements TextWatcher {
    final SearchUserResultFragment owner;

    KeywordTextWatcher(SearchUserResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Runs before each edit, so previousKeyword holds the text from just before the change.
        this.owner.previousKeyword = text.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.owner.currentKeyword = text.toString().trim();
        this.owner.keyword = this.owner.currentKeyword;
        // Edits that only add or remove outer spaces trim to the same keyword and start no
        // request.
        if (!this.owner.currentKeyword.equals(this.owner.previousKeyword)) {
            if (TextUtils.isEmpty(this.owner.currentKeyword)) {
                if (this.owner.listView != null) {
                    this.owner.listView.setVisibility(View.GONE);
                }

                this.owner.hideContent();
                this.owner.failView.setState(2);
            } else {
                this.owner.page = 1;
                if (this.owner.listView != null) {
                    this.owner.listView.setVisibility(View.VISIBLE);
                }

                this.owner.loadUsers();
            }
        }

    }
}
