/*
 * Puts the gesture-password setup fragment in the content frame and lets it claim the back key
 * before the screen closes.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GestureSettingsFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a GestureSettingsFragment: setting the reward gesture password (extras "to", "extra"),
 * the first step before PhoneNumberSetActivity.
 */
public class GestureSettingsActivity extends BaseActivity {
    protected GestureSettingsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new GestureSettingsFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the fragment is missing or onKeyPressed returns false, back closes the page
            // with a slide. The key is consumed in both cases.
            if (fragment == null || !fragment.onKeyPressed(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
