/*
 * Places a settings fragment in the content frame and lets it handle the back key before the page
 * closes.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.SettingFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a SettingFragment: the settings page.
 */
public class SettingActivity extends BaseActivity {
    protected SettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new SettingFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the fragment's onKeyDown returns true, it handled back itself. Otherwise, or when
            // there is no fragment, the page slides closed. The key is always reported as
            // consumed.
            if (fragment == null || !fragment.onKeyDown(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
