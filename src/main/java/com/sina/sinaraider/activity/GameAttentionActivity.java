package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ScanFragment;
import com.sina.sinaraider.support.R;

/**
 * Managing the followed games (extra "onManage"): a ScanFragment, which lists the games found on
 * the device with their follow state and follows them.
 */
public class GameAttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addContentFragment(new ScanFragment());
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
