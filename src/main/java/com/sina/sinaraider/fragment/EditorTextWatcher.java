/*
 * Forwards each edit of EditorFragment's editor into the fragment. Android calls the three methods
 * in this order: beforeTextChanged saves the old text, onTextChanged saves the change's start,
 * removed and inserted counts and the new text, and afterTextChanged stores the length and hands
 * everything to applySpans.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher {
	final EditorFragment fragment;
	  EditorTextWatcher(EditorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int after) {
		fragment.selectionStart = start;
		fragment.selectionCount = before;
		fragment.changeLength = after;
		fragment.currentText = s.toString();
		boolean result = fragment.currentText.equalsIgnoreCase(fragment.previousText);
		if (!result) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		fragment.previousText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.editableLength = s.length();
		fragment.applySpans(s, fragment.editableLength, fragment.selectionStart, fragment.selectionCount, fragment.changeLength);
	}
}
