package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.CoverPreviewFragment;
import com.sina.sinaraider.support.R;

/**
 * The profile cover: a CoverPreviewFragment, which previews the cover in the extra "cover_model"
 * on the user's profile and submits it.
 */
public class CoverSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addContentFragment(new CoverPreviewFragment());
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
