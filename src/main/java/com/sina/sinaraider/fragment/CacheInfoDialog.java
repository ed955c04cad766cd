/*
 * Content dialog created by the debug long-click listener to show cache details; it only keeps a
 * reference to the listener that opened it.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;

import com.sina.sinaraider.usercredit.ContentDialog;

class CacheInfoDialog extends ContentDialog {
    final SettingFragment.CacheInfoLongClickListener outer;

    CacheInfoDialog(SettingFragment.CacheInfoLongClickListener outer, Activity activity) {
        super(activity);
        this.outer = outer;
    }
}
