/*
 * Runnable that shows the edit fragment's loading dialog and sends the edited content for the
 * current account through CoverRequestSender; UserInfoSaveCallback handles the reply.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.request.process.CoverRequestSender;

class UserInfoSaveTask
    implements Runnable
{
    final UserInfoEditFragment owner;
    final String content;
    
    UserInfoSaveTask(UserInfoEditFragment userinfoeditfragment, String s)
    {
        owner = userinfoeditfragment;
        content = s;
    }

    @Override
    public void run()
    {
        owner.loadingDialog.show();
        CoverRequestSender.send(AccountManager.getInstance().getCurrentAccount(), 1, null, content, new UserInfoSaveCallback(this));
    }
}
