/*
 * Completes the save started by UserInfoSaveTask. It closes the owner's loading dialog. On a "200"
 * result it shows a success toast and asks AccountInfoManager to refetch the current account for
 * SyncReason.USER_INFO. Any other result shows a failure toast.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.support.R;

class UserInfoSaveCallback
    implements ResultCallback
{
    final UserInfoSaveTask parent;

    UserInfoSaveCallback(UserInfoSaveTask userinfosavetask)
    {
        parent = userinfosavetask;
    }

    @Override
    public void resultCallBack(TaskModel taskmodel)
    {
        // The dialog is dismissed before the result is checked, so it closes on success and on
        // failure alike.
        if (parent.owner.loadingDialog != null)
        {
            parent.owner.loadingDialog.dismiss();
        }
        boolean flag = String.valueOf(200).equalsIgnoreCase(taskmodel.getResult());
        if (flag)
        {
            // The activity can be gone by the time the reply arrives, so the toast is skipped
            // then, but the account refresh still runs.
            if (parent.owner.getActivity() != null)
            {
                (new MessageToast(parent.owner.getActivity())).setMessage(parent.owner.getActivity().getResources().getString(R.string.userinfo_save_success)).show();
            }
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);
        } else
        {
            if (parent.owner.getActivity() != null)
            {
                (new MessageToast(parent.owner.getActivity())).setMessage(parent.owner.getActivity().getResources().getString(R.string.userinfo_save_fail)).show();
            }
        }
    }
}
