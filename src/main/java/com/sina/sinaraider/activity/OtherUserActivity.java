/*
 * Puts the user home fragment in the content frame after a slide-in transition and decides what
 * the back key does: the fragment handles it while it asks to intercept, and otherwise the
 * activity closes itself with a slide.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherUserFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an OtherUserFragment: the home page of the user in the extra "user_gid".
 */
public class OtherUserActivity extends BaseActivity {
    protected OtherUserFragment otherUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        otherUserFragment = new OtherUserFragment();
        addContentFragment(otherUserFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When intercepted, the activity does not finish; whatever the fragment returns is
            // passed back as whether the key was consumed.
            if (otherUserFragment != null && otherUserFragment.shouldInterceptBack()) {
                return otherUserFragment.handleKeyDown(keyCode, event);
            }
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
