/*
 * Keeps the code field's clear button and the login button in step with both fields after each
 * edit. The clear button shows while the code field has text, and updateButton is enabled only
 * when both the code and phone fields are non-empty; for example, code '12' with an empty phone
 * field leaves it disabled.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CodeTextWatcher implements TextWatcher {
	final AuthorizeFragment owner;

	CodeTextWatcher(AuthorizeFragment paramAuthorizeFragment) {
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
		if (this.owner.codeEdit.getText().length() > 0) {
			this.owner.codeClearButton.setVisibility(View.VISIBLE);
			if (this.owner.hostEdit.getText().length() > 0) {
				this.owner.updateButton.setEnabled(true);
			}
			else{
				this.owner.updateButton.setEnabled(false);
			}
		} else {
			this.owner.codeClearButton.setVisibility(View.GONE);
			this.owner.updateButton.setEnabled(false);
		}
	}
	
}
