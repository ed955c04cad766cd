/*
 * Hosts the account reset fragment in the content frame and forwards activity results to it. It
 * also lets the fragment handle back before the page closes with a slide.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ResetAccountFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a ResetAccountFragment: the withdrawal account (提现账号设置). Activity results (picked
 * images) go to the fragment.
 */
public class WithDrawAccountSettingsActivity extends BaseActivity {
    protected ResetAccountFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new ResetAccountFragment();
        addContentFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes on to the fragment with its request code unchanged, after the activity's
        // own handling, and only while a fragment exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page unless the fragment's onKeyDown returns true. In both cases the
            // key counts as consumed.
            if (fragment == null || !fragment.onKeyDown(keyCode, event)) {
                finishWithSlide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
