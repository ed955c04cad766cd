/*
 * Hosts an OtherAttendUserFragment in content_frame and passes new intents to it. On back, the
 * fragment handles the key when canGoBack reports true. Otherwise the activity finishes with the
 * slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherAttendUserFragment;
import com.sina.sinaraider.support.R;

public class OtherAttendUserActivity extends BaseActivity {
    protected OtherAttendUserFragment otherAttendUserFragment; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    
    public void addFragment(){
        // A fragment already in the field is reused, but the add transaction runs on every call.
        if(otherAttendUserFragment == null){
            otherAttendUserFragment = new OtherAttendUserFragment();
        }
        
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame,otherAttendUserFragment);
        fragmentTransaction.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(otherAttendUserFragment != null){
            // Intents that arrive before the field is set are not forwarded.
            otherAttendUserFragment.handleNewIntent(intent);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The fragment's return value is used only in this branch. The else path finishes the
            // activity and then falls through to return true.
            if(otherAttendUserFragment != null && otherAttendUserFragment.canGoBack()){
                return otherAttendUserFragment.handleKeyBack(keyCode, event);
            }else{
                finish();
                // push_still holds the screen below in place while push_right_out moves this one
                // off.
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
            
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    
}
