package com.sina.sinaraider.usercredit;

import android.content.Context;

import com.sina.sinaraider.support.R;

/**
 * Shows the configured note on withdrawing cash when withdrawing is not open.
 */
public class CashNoteDialog extends ContentDialog {

    public CashNoteDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.dialog_cash_note_title));
    }
}
