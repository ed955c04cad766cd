package com.sina.sinaraider.usercredit;

import android.content.Context;

/**
 * A ContentDialog for a message, such as the debug information of the about page.
 */
public class InfoDialog extends ContentDialog {

    public InfoDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        setContent(message);
    }
}
