/*
 * Shows the about page in the shared content frame and lets the fragment see the back key first.
 * The screen closes only when the fragment leaves that key unhandled.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AboutFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an AboutFragment: version and about text.
 */
public class AboutActivity extends BaseActivity {
    protected AboutFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new AboutFragment();
        addContentFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null fragment and a false result both fall through to the slide-out close, and
            // back is reported as handled either way.
            if (fragment == null || !fragment.handleKeyDown(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
