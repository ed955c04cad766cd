/*
 * Mirrors CodeTextWatcher for the phone field. Its clear button shows while the field has text,
 * and updateButton is enabled only when both fields are non-empty. Emptying the phone field hides
 * its clear button and disables updateButton regardless of the code field.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class HostTextWatcher implements TextWatcher {
	final AuthorizeFragment owner;

	HostTextWatcher(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence seq, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (this.owner.hostEdit.getText().length() > 0) {
			this.owner.hostClearButton.setVisibility(View.VISIBLE);
			if (this.owner.codeEdit.getText().length() > 0) {
				this.owner.updateButton.setEnabled(true);
			} else {
				this.owner.updateButton.setEnabled(false);
			}
		} else {
			this.owner.hostClearButton.setVisibility(View.GONE);
			this.owner.updateButton.setEnabled(false);
		}
	}
}
