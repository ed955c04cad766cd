/*
 * Places the answers fragment in the content frame and forwards two things to it: intents that
 * arrive while the activity is already running, and the back key. Once the fragment exists,
 * closing on back is left to its onBackClick instead of the activity's own slide-out.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OthersAnswersFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an OthersAnswersFragment: the answers of the user in the extra "uid".
 */
public class OthersAnswerActivity extends BaseActivity {
    protected OthersAnswersFragment othersAnswersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        othersAnswersFragment = new OthersAnswersFragment();
        addContentFragment(othersAnswersFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered here does not rerun onCreate, so the fragment is handed it directly.
        if (othersAnswersFragment != null) {
            othersAnswersFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (othersAnswersFragment == null) {
                finishWithSlide();
            } else if (othersAnswersFragment.handleBack()) {
                return othersAnswersFragment.handleKey(keyCode, event);
            } else {
                othersAnswersFragment.onBackClick();
            }
            // Every back path except the fragment's own handler reports the key as consumed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
