/*
 * Uploads the cropped avatar file and reports the result. run shows the page's loading dialog and
 * sends the file through CoverRequestSender, with this object as the callback. resultCallBack
 * hides the dialog, shows a success or failure toast and, on success, asks for fresh account info.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.CoverRequestSender;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.support.R;

/**
 * Sends the cropped avatar saved at fileName for the current account, as UserInfoSaveTask does for
 * the edit page, and tells the result.
 */
class AvatarUploadListener implements Runnable, ResultCallback {
    final UserFragment fragment;
    final String fileName;

    AvatarUploadListener(UserFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        fragment.loadingDialog.show();
        CoverRequestSender.send(AccountManager.getInstance().getCurrentAccount(), 1, null, fileName, this);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Hides the dialog before anything else, even when the page has left its activity, so the
        // dialog does not stay shown.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        // The page is no longer attached, so no toast can be shown.
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a result of "200" counts as success. Anything else, including a null result, shows
        // the failure text.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            new MessageToast(fragment.getActivity()).setMessage(
                    fragment.getActivity().getResources().getString(R.string.userinfo_save_success)).show();
            // The new avatar comes back with the account info.
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);
        } else {
            new MessageToast(fragment.getActivity()).setMessage(
                    fragment.getActivity().getResources().getString(R.string.userinfo_save_fail)).show();
        }
    }
}
