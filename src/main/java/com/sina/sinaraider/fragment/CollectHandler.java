/*
 * Handles messages sent to the fragment's handler. 34212 redraws the list once the status view
 * exists, 34215 closes the wait dialog and shows the collect-failure toast, and any other code is
 * ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.support.R;

class CollectHandler extends Handler{

    final OtherCollectFragment fragment;
    
    CollectHandler(OtherCollectFragment fragment){
        // The plain constructor binds to the looper of the thread that builds the fragment,
        // because the fragment creates this handler in a field initializer.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message){
        switch (message.what){
        // 刷新列表
        case 34212: 
            // statusView and the adapter are both created in initViews, so a refresh message that
            // arrives before the views exist does nothing.
            if(fragment.statusView != null)
            {
                fragment.statusView.setState(2);
                fragment.updateList();
            }
            break;
        // 收藏操作失败
        case 34215: 
            fragment.waitDialog.dismiss();
            (new MessageToast(fragment.getActivity())).setMessage(fragment.getActivity().getResources().getString(R.string.collect_fail)).show();
            break;
        default:
            break;
        }
    }
}
