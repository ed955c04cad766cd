/*
 * Shows the fans fragment full screen after a slide-in transition and routes the back key: the
 * fragment gets first say while it reports back as blocked, and otherwise the page closes with a
 * slide.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherFansFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an OtherFansFragment: the fans of the user in the extra "user_gid".
 */
public class OtherFansActivity extends BaseActivity {
    protected OtherFansFragment otherFansFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        otherFansFragment = new OtherFansFragment();
        addContentFragment(otherFansFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning the fragment's own result lets it decide whether the key counts as
            // consumed, and the page stays open.
            if (otherFansFragment != null && otherFansFragment.isBackBlocked()) {
                return otherFansFragment.handleBackKey(keyCode, event);
            }
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
