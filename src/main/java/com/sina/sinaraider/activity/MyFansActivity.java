/*
 * Hosts a MyFansFragment in content_frame and passes new intents to it. On back, the fragment
 * takes the key when isBackHandled reports true. Otherwise the activity finishes with the
 * slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyFansFragment;
import com.sina.sinaraider.support.R;

public class MyFansActivity extends BaseActivity {
    protected MyFansFragment myFansFragment; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    
    public void addFragment(){
        // A fragment already in the field is reused, but the add transaction runs on every call.
        if(myFansFragment == null){
            myFansFragment = new MyFansFragment();
        }
        
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame,myFansFragment);
        fragmentTransaction.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(myFansFragment != null){
            myFansFragment.handleNewIntent(intent);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // When the fragment claims the key, handleKeyDown's return value becomes the answer.
            // All other cases end by finishing the activity and returning true.
            if(myFansFragment != null && myFansFragment.isBackHandled()){
                return myFansFragment.handleKeyDown(keyCode, event);
            }else{
                // finish() comes before overridePendingTransition so the close animation applies
                // to this exit.
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
            
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    
}
