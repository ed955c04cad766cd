package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardListFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a RewardListFragment: who rewarded the answer in the extra "answer_reward_answerid".
 */
public class RewardListActivity extends BaseActivity {
    protected RewardListFragment rewardListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        rewardListFragment = new RewardListFragment();
        addContentFragment(rewardListFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (rewardListFragment != null) {
            rewardListFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: the list may keep the key; a push opening or a link opening goes to the
            // main screen; otherwise the page closes.
            if (rewardListFragment == null) {
                finishWithSlide();
            } else if (rewardListFragment.interceptBackKey()) {
                return rewardListFragment.handleBackKey(keyCode, event);
            } else if (rewardListFragment.getResultData() != null) {
                rewardListFragment.returnToMain();
            } else if (rewardListFragment.isFromAppLink()) {
                rewardListFragment.openMainPage();
            } else {
                rewardListFragment.finishWithAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
