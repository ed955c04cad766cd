/*
 * Hosts a MyAttendUserFragment in content_frame and passes new intents to it. On back, the
 * fragment handles the key when canGoBack reports true. Otherwise the activity finishes with the
 * slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyAttendUserFragment;
import com.sina.sinaraider.support.R;

public class MyAttendUserActivity extends BaseActivity {
    protected MyAttendUserFragment myAttendUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        // A fragment already in the field is kept, but the add transaction runs on every call.
        if (myAttendUserFragment == null) {
            myAttendUserFragment = new MyAttendUserFragment();
        }

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, myAttendUserFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is handed to the fragment only when one exists.
        if (myAttendUserFragment != null) {
            myAttendUserFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the three-step hosts, closing is done here by the activity itself, through
            // finish() and the slide-out animation, and not by a method on the fragment.
            if (myAttendUserFragment != null && myAttendUserFragment.canGoBack()) {
                return myAttendUserFragment.handleKeyBack(keyCode, event);
            } else {
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
            // This is reached after finishing, so back is still reported as handled.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
