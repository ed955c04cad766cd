/*
 * Hosts a RewardFragment in content_frame and sends the back key and activity results to it. On
 * back, the fragment's key handler runs while its share view is showing. Otherwise the fragment's
 * exit() closes the screen, so the activity never calls finish() itself.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardFragment;
import com.sina.sinaraider.support.R;

public class MyRewardActivity extends BaseActivity {
    private RewardFragment rewardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**
     * commitAllowingStateLoss does not throw when the activity's state has already been saved. The
     * added fragment can then be missing if the activity is later restored from that state.
     */
    private void addFragment() {
        rewardFragment = new RewardFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, rewardFragment);
        // Unlike the other hosts here, this transaction ends with commitAllowingStateLoss() rather than commit().
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a visible share view lets handleKeyBack decide the result. Every other path
            // returns true.
            if (rewardFragment != null && rewardFragment.isShareShowing()) {
                return rewardFragment.handleKeyBack(keyCode, event);
            } else if (rewardFragment != null) {
                rewardFragment.exit();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before addFragment has run is dropped instead of being forwarded.
        if (rewardFragment != null) {
            rewardFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
