/*
 * Dialog button handler for CollectFragment dialogs that dismisses the dialog on any button click.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	   final CollectFragment fragment;

	   DismissClickListener(CollectFragment fragment) {
	      this.fragment = fragment;
	   }

	   public void onClick(DialogInterface dialog, int which) {
	      dialog.dismiss();
	   }
	}
