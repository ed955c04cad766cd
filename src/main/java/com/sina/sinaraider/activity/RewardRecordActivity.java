package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MoneyRecordFragment;
import com.sina.sinaraider.support.R;

/**
 * The reward records of the current user: with "view_page" 0 the rewards received, with 1 the
 * rewards given (a MoneyRecordFragment).
 */
public class RewardRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addContentFragment(MoneyRecordFragment.newInstance(getIntent().getIntExtra("view_page", 0)));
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
