/*
 * Performs the fragment's UI reaction to each posted code on the handler's thread. 34212 sets the
 * status view to state 2 and redraws. 34213 and 34214 are posted after a partial or a full cancel
 * succeeds: they redraw, toast success, close the loading dialog and set the status view to state
 * 3 once no answers remain. 34215, posted on a failed cancel, closes the dialog and shows a
 * failure toast. Other codes are ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.support.R;

class MyCollectAnswerHandler extends Handler {
    final MyCollectAnswerFragment fragment;

    MyCollectAnswerHandler(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 34212:
                if (this.fragment.loadFailView != null) {
                    this.fragment.loadFailView.setState(2);
                    this.fragment.refreshUi();
                    return;
                }
                return;
            case 34213:
                this.fragment.refreshUi();
                this.fragment.toast.makeText(R.string.delete_sucess, 0).show();
                this.fragment.loadingDialog.dismiss();
                if (this.fragment.collectedList.size() <= 0) {
                    this.fragment.loadFailView.setState(3);
                    return;
                }
                return;
            case 34214:
                this.fragment.refreshUi();
                this.fragment.toast.makeText(R.string.delete_sucess, 0).show();
                this.fragment.loadingDialog.dismiss();
                if (this.fragment.collectedList.size() <= 0) {
                    this.fragment.loadFailView.setState(3);
                    return;
                }
                return;
            case 34215:
                this.fragment.loadingDialog.dismiss();
                // A new toast is built from the activity here instead of using the fragment's
                // toast field.
                new MessageToast(this.fragment.getActivity()).makeText(this.fragment.getActivity().getResources().getString(R.string.collect_fail)).show();
                return;
            default:
                return;
        }
    }
}
