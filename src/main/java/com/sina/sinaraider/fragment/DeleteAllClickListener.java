/*
 * Handles the delete-all header of the search history list by opening a confirmation dialog. Its
 * positive button starts clearing, and its negative button only closes it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.view.dialog.AlertDialogBuilder;

class DeleteAllClickListener
        implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;

    DeleteAllClickListener(SearchHistoryFragment.HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The builder is kept on the history fragment as clearDialog, so each tap replaces the
        // earlier builder before a new dialog is created and shown.
        adapter.fragment.clearDialog = new AlertDialogBuilder(adapter.fragment.getActivity())
                .setTitle("提示")
                .setMessage("确认清除吗？")
                .setPositiveButton("确定", new ConfirmClearListener(this))
                .setNegativeButton("取消", new CancelClearListener(this));
        adapter.fragment.clearDialog.create().show();
    }
}
