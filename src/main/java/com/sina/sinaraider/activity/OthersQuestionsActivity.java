/*
 * Puts the questions fragment in the content frame and routes the back key to it: the fragment may
 * keep the key, otherwise it navigates back itself through goBack; the activity finishes on its
 * own only if the fragment was never made.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OthersQuestionsFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an OthersQuestionsFragment: the questions of the user in the extra "uid".
 */
public class OthersQuestionsActivity extends BaseActivity {
    protected OthersQuestionsFragment othersQuestionsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        othersQuestionsFragment = new OthersQuestionsFragment();
        addContentFragment(othersQuestionsFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (othersQuestionsFragment == null) {
                finishWithSlide();
            } else if (othersQuestionsFragment.shouldInterceptBack()) {
                return othersQuestionsFragment.handleBackKey(keyCode, event);
            } else {
                othersQuestionsFragment.goBack();
            }
            // Both non-intercepting paths report the key as consumed so the default back handling
            // does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
