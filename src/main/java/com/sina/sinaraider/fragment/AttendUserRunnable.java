/*
 * Performs the follow action for one reward row. It reads the guid from the click listener's bound
 * model and does nothing if the guid is empty. If nobody is logged in, it starts login with the
 * fragment's activity. If someone is logged in, it asks QaManager to follow that user and records
 * the REWARD_LIST_ATTEND statistics event.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.usercredit.QaManager;

class AttendUserRunnable implements Runnable {
    final RewardListFragment.RewardAdapter.AttendClickListener holder;

    AttendUserRunnable(RewardListFragment.RewardAdapter.AttendClickListener adapter) {
        holder = adapter;
    }

    @Override
    public void run() {
        String userGuid = holder.model.getGuid();
        if (!TextUtils.isEmpty(userGuid)) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(holder.getFragment().getActivity());
            } else {
                QaManager.getInstance().requestToAttentionUser(userGuid);
                StatisticsAgent.recordEvent(RunningEnvironment.getInstance().getApplicationContext(),
                        StatConstants.REWARD_LIST_ATTEND, "", null);
            }
        }
    }
}
