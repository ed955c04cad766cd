/*
 * Opens with a slide-in animation, shows the record fragment fixed to the withdrawals list, and
 * slides out on back.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MoneyRecordFragment;
import com.sina.sinaraider.support.R;

/**
 * Opened from a withdrawal notice: the withdrawals of the current user (a MoneyRecordFragment).
 */
public class WithDrawRecordListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        // The page is the WITHDRAWALS constant rather than an intent extra, so callers cannot open
        // another list here.
        addContentFragment(MoneyRecordFragment.newInstance(MoneyRecordFragment.WITHDRAWALS));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
