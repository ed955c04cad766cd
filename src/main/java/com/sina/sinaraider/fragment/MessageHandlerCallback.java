/*
 * Runs fragment updates for the three message codes defined on OthersQuestionsFragment, on the
 * thread of the Handler that owns this callback. One code redraws the list, one starts a pull
 * refresh after a delete and one redraws after a clear; the last two also show a short toast.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

class MessageHandlerCallback implements Handler.Callback {
    final OthersQuestionsFragment fragment;

    MessageHandlerCallback(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OthersQuestionsFragment.MESSAGE_HIDE_EMPTY:
                // Skipped until initViews has created the status view, since refreshUi touches
                // views.
                if (fragment.statusView != null) {
                    fragment.statusView.setStatus(2);
                    fragment.refreshUi();
                }
                break;
            case OthersQuestionsFragment.MESSAGE_DELETE_OK:
                if (fragment.refreshList != null)
                    fragment.refreshList.setRefreshing();
                fragment.tipDialog.setMessage(R.string.collect_delete_sucess, Toast.LENGTH_SHORT).show();
                break;
            case OthersQuestionsFragment.MESSAGE_CLEAR_OK:
                fragment.refreshUi();
                fragment.tipDialog.setMessage(R.string.collect_clear_sucess, Toast.LENGTH_SHORT).show();
                fragment.loadingDialog.dismiss();
                break;
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        return false;
    }
}
