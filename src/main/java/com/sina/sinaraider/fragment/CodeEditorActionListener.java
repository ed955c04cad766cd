/*
 * Handles the IME action of the code field. Done runs the full input check and, only when both
 * fields pass, runs a KeyboardHider. Next re-checks just the phone number.
 */
package com.sina.sinaraider.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sina.sinaraider.usercredit.KeyboardHider;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
	final AuthorizeFragment owner;

	CodeEditorActionListener(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}

	@Override
	public boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean result = false;
		if (paramInt == EditorInfo.IME_ACTION_DONE) {
			if (this.owner.checkInputs()) {
				new KeyboardHider(this.owner.getActivity()).run();
			}
			// Returned even when validation fails, so the Done action is consumed either way; Next
			// returns false.
			result = true;
		} else if (paramInt == EditorInfo.IME_ACTION_NEXT) {
			this.owner.checkHostInput();
		}
		return result;
	}
}
