/*
 * Dialog button handler for CollectFragment: a click creates an AttendConfirmDialog for the
 * fragment's activity, with a ConfirmCallbackRunnable that leads back to onAttendConfirmed, then
 * dismisses the clicked dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttendConfirmDialog;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CollectFragment fragment;
    
	ConfirmClickListener(CollectFragment fragment) {
	  this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AttendConfirmDialog attendConfirmDialog = new AttendConfirmDialog(
				fragment.getActivity(), new ConfirmCallbackRunnable(this));
		dialog.dismiss();
	}

}
