/*
 * Puts the phone-number-set fragment in the content frame and lets it claim the back key:
 * handleKeyDown returning true keeps the page open, while false or a missing fragment closes it
 * with a slide.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PhoneNumberSetFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a PhoneNumberSetFragment: binding a phone number to the new gesture password (extras
 * "gesturePwd", "to", "extra").
 */
public class PhoneNumberSetActivity extends BaseActivity {
    protected PhoneNumberSetFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new PhoneNumberSetFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment == null || !fragment.handleKeyDown(keyCode, event)) {
                finishWithSlide();
            }
            // Returning true on both paths keeps the default back handling from running, which
            // would otherwise close the page even when the fragment kept the key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
