/*
 * Shows the reward password fragment in the content frame and gives it the first chance at the
 * back key before the page slides closed.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardPasswordFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a RewardPasswordFragment: changing the reward gesture password or the bound phone number.
 */
public class RewardPasswordSettingsActivity extends BaseActivity {
    protected RewardPasswordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new RewardPasswordFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A missing fragment or a false result from handleBackKey means nothing consumed back,
            // so the page slides out. True is returned either way, so the default back handling
            // never runs.
            if (fragment == null || !fragment.handleBackKey(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
