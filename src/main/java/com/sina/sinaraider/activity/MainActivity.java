package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MainTabFragment;
import com.sina.sinaraider.support.R;

/**
 * The main screen, opened by the start page: hosts MainTabFragment and passes it new intents,
 * activity results, the back key and other keys.
 */
public class MainActivity extends BaseActivity {
    protected MainTabFragment mainTabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // After a restore the fragment manager has already brought the tab fragment back.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (restored instanceof MainTabFragment) {
            mainTabFragment = (MainTabFragment) restored;
        } else {
            mainTabFragment = new MainTabFragment();
            addContentFragment(mainTabFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mainTabFragment != null) {
            mainTabFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of pages opened through getActivity() by the tab pages reach them this way.
        if (mainTabFragment != null) {
            mainTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mainTabFragment != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mainTabFragment.handleBackPress()) {
                    return true;
                }
            } else if (mainTabFragment.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
