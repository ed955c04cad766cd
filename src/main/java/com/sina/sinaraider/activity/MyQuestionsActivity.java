/*
 * Hosts a MyQuestionsFragment in content_frame and sends new intents and the back key to it. Back
 * is resolved in three steps: the fragment's handler when shouldInterceptBack is true, then
 * clearSelection when an item is selected, and otherwise closePage. The first back with a
 * selection clears it instead of leaving the page.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyQuestionsFragment;
import com.sina.sinaraider.support.R;

public class MyQuestionsActivity extends BaseActivity {
    protected MyQuestionsFragment myQuestionsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        // A fragment already in the field is reused, and each call adds it in a new transaction.
        if (myQuestionsFragment == null) {
            myQuestionsFragment = new MyQuestionsFragment();
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, myQuestionsFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (myQuestionsFragment != null) {
            myQuestionsFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The checks are ordered so interception wins over a selected item, and a selected
            // item wins over closing.
            if (myQuestionsFragment != null
                    && myQuestionsFragment.shouldInterceptBack()) {
                return myQuestionsFragment.handleKeyBack(keyCode, event);
            } else if (myQuestionsFragment != null
                    && myQuestionsFragment.getSelectedItem() != null) {
                myQuestionsFragment.clearSelection();
            } else if (myQuestionsFragment != null) {
                myQuestionsFragment.closePage();
            }

            // This is also reached when the fragment is null, so back is consumed without any
            // effect.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
