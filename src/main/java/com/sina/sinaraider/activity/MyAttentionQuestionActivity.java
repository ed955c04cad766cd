/*
 * Hosts a MyAttenQuestionsFragment in content_frame and sends new intents and the back key to it.
 * Back is resolved in three steps: the fragment's own handling when canGoBack is true, then
 * closeCurrent when getCurrent() is non-null, and otherwise closePage. Only the first step lets
 * the fragment's return value through.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyAttenQuestionsFragment;
import com.sina.sinaraider.support.R;

public class MyAttentionQuestionActivity extends BaseActivity {
    protected MyAttenQuestionsFragment myAttentionQuestionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        // A fragment already in the field is reused, and each call still adds it in a new
        // transaction.
        if (myAttentionQuestionFragment == null) {
            myAttentionQuestionFragment = new MyAttenQuestionsFragment();
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, myAttentionQuestionFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents reach the fragment only after onCreate has set the field.
        if (myAttentionQuestionFragment != null) {
            myAttentionQuestionFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The checks are made in order, so a fragment that can go back is never asked about
            // its current item on the same key press.
            if (myAttentionQuestionFragment != null
                    && myAttentionQuestionFragment.canGoBack()) {
                return myAttentionQuestionFragment.handleKeyBack(keyCode, event);
            } else if (myAttentionQuestionFragment != null
                    && myAttentionQuestionFragment.getCurrent() != null) {
                myAttentionQuestionFragment.closeCurrent();
            } else if (myAttentionQuestionFragment != null) {
                myAttentionQuestionFragment.closePage();
            }
            // This is also reached with a null fragment, so the key is consumed even when nothing
            // is done.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
