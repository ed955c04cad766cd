/*
 * Click handler that shows an alert dialog over the answer detail fragment's activity. The
 * dialog's title, message and button texts come from string resources, and this object is passed
 * into the listener of both the confirm and cancel buttons.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.support.R;

class ConfirmDialogListener2 implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    ConfirmDialogListener2(AnswerDetailFragment af) {
        fragment = af;
    }

    @Override
    public void onClick(View view) {
        new android.app.AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getString(R.string.dialog_title)).setMessage(fragment.getString(R.string.dialog_message))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(fragment.getString(R.string.dialog_sure), new DialogConfirmListener(this))
                .setNegativeButton(fragment.getString(R.string.dialog_cancel), new DialogCancelListener(this)).show();
    }
}
