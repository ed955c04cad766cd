/*
 * When run, asks the side menu fragment to send the attend request for the listener's game id,
 * then records the attend statistics event against the fragment's activity.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.statistics.StatisticsAgent;

class LoginSuccessRunnable implements Runnable {
    final LoginCheckClickListener listener;

    LoginSuccessRunnable(LoginCheckClickListener loginCheckClickListener) {
        this.listener = loginCheckClickListener;
    }

    @Override
    public void run() {
         listener.fragment.attendGameRequest(listener.gameId);
        StatisticsAgent.onEvent(listener.fragment.getActivity(), StatConstants.ATTEND_EVENT_ID, StatConstants.ATTEND_EVENT_LABEL, null);
    }
}
