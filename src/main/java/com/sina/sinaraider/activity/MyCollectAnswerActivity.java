/*
 * Hosts a MyCollectAnswerFragment in content_frame, with slide animations on open and on back. The
 * fragment field is set in addFragment, cleared on back and again in onDestroy, and
 * onActivityResult passes results to it. The other lifecycle overrides only call super.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyCollectAnswerFragment;
import com.sina.sinaraider.support.R;

public class MyCollectAnswerActivity extends BaseActivity{

	public MyCollectAnswerFragment myCollectAnswerFragment;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The animation is set before setContentView. addFragment has to follow setContentView,
		// because it fills content_frame.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addFragment();
	}
	
	/**
	 * This override and the lifecycle overrides below only call super, so their behaviour is
	 * BaseActivity's.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The fragment reference is dropped once the activity is destroyed.
		myCollectAnswerFragment = null;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void addFragment(){
		// There is no null check here, so every call creates a new fragment.
		myCollectAnswerFragment = new MyCollectAnswerFragment();
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content_frame,myCollectAnswerFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			// The field is cleared right after finish(), and the back key never goes to the
			// fragment.
			myCollectAnswerFragment = null;
            
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // Every result goes to the fragment whatever its requestCode or resultCode, after the
	    // superclass has handled it.
	    myCollectAnswerFragment.onActivityResult(requestCode, resultCode, data);
        
    }
}
