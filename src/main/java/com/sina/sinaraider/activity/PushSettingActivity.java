/*
 * Shows the push settings fragment in the content frame; the fragment is not consulted on back,
 * which always closes the page with a slide.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PushSettingFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a PushSettingFragment: the push notification switches.
 */
public class PushSettingActivity extends BaseActivity {
    protected PushSettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new PushSettingFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing here instead of through the default back handling gives the slide-out
            // exit.
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
