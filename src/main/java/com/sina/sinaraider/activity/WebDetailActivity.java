package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WebDetailFragment;
import com.sina.sinaraider.fragment.WebDetailFragment2;
import com.sina.sinaraider.support.R;

/**
 * A plain web page (extras "web_title", "web_url", "web_padding", "web_title_bar_color") in a
 * WebDetailFragment2. A page opened for a platform's web sign-in carries the extra "transaction"
 * and is shown in a WebDetailFragment, which hands the result back to that platform.
 */
public class WebDetailActivity extends BaseActivity {
    protected WebDetailFragment authFragment;
    protected WebDetailFragment2 webDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if (getIntent().getStringExtra("transaction") != null) {
            authFragment = new WebDetailFragment();
            addContentFragment(authFragment);
        } else {
            webDetailFragment = new WebDetailFragment2();
            addContentFragment(webDetailFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (authFragment != null) {
            authFragment.onNewIntent(intent);
        } else if (webDetailFragment != null) {
            webDetailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (authFragment != null) {
                if (!authFragment.onKeyDown(keyCode, event)) {
                    authFragment.close();
                }
            } else if (webDetailFragment == null || !webDetailFragment.handleKeyDown(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
