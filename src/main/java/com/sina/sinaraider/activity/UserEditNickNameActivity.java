package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.NicknameEditFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a NicknameEditFragment: editing the current user's nickname. It finishes with RESULT_OK
 * once the new name is saved.
 */
public class UserEditNickNameActivity extends BaseActivity {
    protected NicknameEditFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        fragment = new NicknameEditFragment();
        addContentFragment(fragment);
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
