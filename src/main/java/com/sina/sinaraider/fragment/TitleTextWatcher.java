package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the other-game name field: every change is kept in the question draft, which takes the
 * name through the parent's getGameTitle.
 */
class TitleTextWatcher implements TextWatcher {
    final AskEditFragment fragment;

    TitleTextWatcher(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The editor may not be bound yet while the field gets its first text.
        if (fragment.editor != null && fragment.getParentFragment() != null) {
            fragment.saveDraft();
        }
    }
}
