/*
 * Turns message codes posted for the followed-questions fragment into UI work on the handler's
 * thread. 34252 sets the status view to state 2 and redraws. 34253 starts a pull refresh and
 * toasts delete success. 34254 redraws, toasts delete-all success and dismisses the loading
 * dialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.support.R;

class AttenQuestionsHandlerCallback implements Handler.Callback {
    final MyAttenQuestionsFragment fragment;

    AttenQuestionsHandlerCallback(MyAttenQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 34252:
                if (fragment.loadFailView != null) {
                    fragment.loadFailView.setState(2);
                    fragment.refreshUi();
                    break;
                }
                break;
            case 34253:
                if (fragment.pullToRefreshList != null) {
                    fragment.pullToRefreshList.setRefreshing();
                }
                fragment.toast.makeText(R.string.delete_sucess, 0).show();
                break;
            case 34254:
                fragment.refreshUi();
                fragment.toast.makeText(R.string.delete_all_sucess, 0).show();
                fragment.loadingDialog.dismiss();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback for every
        // code.
        return false;
    }
}
