/*
 * Negative button of PhoneNumberSetFragment's exit dialog: it only dismisses the dialog, so the
 * binding screen stays open.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final PhoneNumberSetFragment fragment;
	CancelDialogClickListener(PhoneNumberSetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
