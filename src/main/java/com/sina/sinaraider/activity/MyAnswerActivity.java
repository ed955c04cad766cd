/*
 * Hosts a CollectFragment in content_frame and sends new intents and the back key to it. Back is
 * resolved in three steps: first the fragment's own back handling, then closing the current item,
 * then closing the page. The key is consumed in every case except when the fragment's handler
 * itself returns false.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.CollectFragment;
import com.sina.sinaraider.support.R;

public class MyAnswerActivity extends BaseActivity {
    protected CollectFragment myAnswerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        // A fragment already in the field is reused, and the add transaction runs on every call.
        if (myAnswerFragment == null) {
            myAnswerFragment = new CollectFragment();
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, myAnswerFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (myAnswerFragment != null) {
            myAnswerFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Here handleKeyBack's result is returned as is. In the other two branches the page
            // stays open when getCurrent() is non-null, and only otherwise is closePage called.
            if (myAnswerFragment != null && myAnswerFragment.canGoBack()) {
                return myAnswerFragment.handleKeyBack(keyCode, event);
            } else if (myAnswerFragment != null
                    && myAnswerFragment.getCurrent() != null) {
                myAnswerFragment.closeCurrent();
            } else if (myAnswerFragment != null) {
                myAnswerFragment.closePage();
            }
            // This point is also reached when the fragment is null, so back is swallowed without
            // any action.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
