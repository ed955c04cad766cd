/*
 * Places the donate fragment in the content frame and passes it new intents and the back key. On
 * back, the fragment may keep the key; if it holds header data it goes through returnToMain;
 * otherwise it closes the page itself through closePage.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.DonateFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a DonateFragment: confirming a reward payment (extra "extra", a PayExtra) and choosing how
 * to pay.
 */
public class PayConfirmActivity extends BaseActivity {
    protected DonateFragment donateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        donateFragment = new DonateFragment();
        addContentFragment(donateFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running instance does not rerun onCreate, so the fragment is
        // handed it here to re-read.
        if (donateFragment != null) {
            donateFragment.handleIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (donateFragment == null) {
                finishWithSlide();
            } else if (donateFragment.canGoBack()) {
                return donateFragment.onBackKey(keyCode, event);
            } else if (donateFragment.getHeaderData() != null) {
                donateFragment.returnToMain();
            } else {
                donateFragment.closePage();
            }
            // The key counts as consumed on every path but the fragment's own handler.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
