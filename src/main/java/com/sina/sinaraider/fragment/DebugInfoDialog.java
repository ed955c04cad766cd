package com.sina.sinaraider.fragment;

import android.content.Context;

import com.sina.sinaraider.usercredit.InfoDialog;

/**
 * The about page's debug information, shown on a long press of its logo, under its own title.
 */
class DebugInfoDialog extends InfoDialog {

    DebugInfoDialog(AboutFragment.DebugInfoLongClickListener listener, Context context) {
        super(context);
        setTitle("调试信息");
    }
}
