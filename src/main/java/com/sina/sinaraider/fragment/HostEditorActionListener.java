/*
 * Handles the IME action of the phone field. Done validates both fields, toasting on the first
 * failure, and consumes the action. Next checks only the phone number and returns false, so
 * default handling continues.
 */
package com.sina.sinaraider.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class HostEditorActionListener implements TextView.OnEditorActionListener {
	final AuthorizeFragment owner;

	HostEditorActionListener(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}

	@Override
	public boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean result = false;
		if (paramInt == EditorInfo.IME_ACTION_DONE) {
			this.owner.checkInputs();
			result = true;
		} else if (paramInt == EditorInfo.IME_ACTION_NEXT) {
			this.owner.checkHostInput();
		}
		return result;
	}
}
