/*
 * Long-press handler in the scan fragment that opens a two-button confirmation dialog; confirming
 * calls followUnattended and cancelling only closes it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;

class DiscardEditLongClickListener implements View.OnLongClickListener {
    final ScanFragment fragment;

    DiscardEditLongClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.getActivity())
                .setTitle("提示")
                .setMessage("放弃已编辑内容？")
                .setPositiveButton("确定", new ConfirmDiscardListener(this))
                .setNegativeButton("取消", new CancelDiscardListener(this));
        alertDialogBuilder.setMessage("是否要关注全部游戏？");
        alertDialogBuilder.create().show();
        // Returning false reports the long press as not consumed, so a click listener on the same
        // view can still fire when the finger lifts.
        return false;
    }
}
