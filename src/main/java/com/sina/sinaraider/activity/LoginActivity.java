/*
 * Hosts an AuthorizeFragment in content_frame and lets it decide what happens on back. onCreate
 * adds the fragment, and onNewIntent passes later intents to it. On back the fragment is asked in
 * a fixed order: whether it intercepts the key, then whether it holds custom data, which sends the
 * user to the main activity, and otherwise it closes the activity.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AuthorizeFragment;
import com.sina.sinaraider.support.R;

public class LoginActivity extends BaseActivity {
    /**
     * The field is protected so subclasses can reach it. addFragment fills it only when it is
     * null.
     */
    protected AuthorizeFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    public void addFragment() {
        // An instance already in the field is kept, but the transaction below runs on every call,
        // so calling this method again adds the same fragment again.
        if (loginFragment == null) {
            loginFragment = new AuthorizeFragment();
        } 
        
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame, loginFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (loginFragment != null) {
            loginFragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The order matters: intercepting wins even when custom data is present. If the
            // fragment does not intercept, every path returns true, and that includes a null
            // fragment.
            if (loginFragment != null && loginFragment.shouldInterceptBack()){
                return loginFragment.handleBackKey(keyCode, event);
            }else if (loginFragment != null && loginFragment.getCustomData() != null){
                loginFragment.goToMainActivity();
            }else if (loginFragment != null){
                loginFragment.closeActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
