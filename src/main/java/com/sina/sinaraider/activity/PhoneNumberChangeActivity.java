/*
 * Puts the phone change fragment in the content frame; on back the fragment's onKeyBack runs
 * first, and the page finishes with a slide only if it returns false.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PhoneChangeFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a PhoneChangeFragment: changing the phone number bound to the reward password.
 */
public class PhoneNumberChangeActivity extends BaseActivity {
    protected PhoneChangeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new PhoneChangeFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Short-circuit order matters: with no fragment, onKeyBack is never called; the key is
            // consumed either way.
            if (fragment == null || !fragment.onKeyBack(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
