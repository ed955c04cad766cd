/*
 * Hosts a MyNoticeFragment in content_frame and sends new intents and the back key to it. Back is
 * resolved in order: the fragment's own key handling when it intercepts, then goToMain when
 * getRecommendation4() is non-null, and otherwise closePage. Only the first step returns the
 * fragment's own result.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyNoticeFragment;
import com.sina.sinaraider.support.R;

public class MyNoticeActivity extends BaseActivity {
    protected MyNoticeFragment myNoticeFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    
    public void addFragment(){
        // A fragment already in the field is kept, and the add transaction runs on every call.
        if(myNoticeFragment == null){
            myNoticeFragment = new MyNoticeFragment();
        }
        
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame,myNoticeFragment);
        fragmentTransaction.commit();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(myNoticeFragment != null){
            myNoticeFragment.handleNewIntent(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Interception comes first, so a fragment that intercepts is never sent to the main
            // screen on the same key press.
            if(myNoticeFragment != null && myNoticeFragment.shouldInterceptBack()){
                
                return myNoticeFragment.onKeyDown(keyCode, event);
                
            }else if(myNoticeFragment != null && myNoticeFragment.getRecommendation4() != null){
                myNoticeFragment.goToMain();
            }else if(myNoticeFragment != null){
                myNoticeFragment.closePage();
            }
            
            // Every branch that does not intercept lands here, including a null fragment, so the
            // key is consumed.
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

}
