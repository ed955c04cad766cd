/*
 * Shows a MyGiftFragment in content_frame, sliding in on open and sliding out on back. The back
 * key closes the screen directly, and onDestroy clears the fragment field.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyGiftFragment;
import com.sina.sinaraider.support.R;

public class MyGiftActivity extends BaseActivity{

	public MyGiftFragment myGiftFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout is set before addFragment runs, because the fragment goes into content_frame.
		setContentView(R.layout.content_frame);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		addFragment();
	}
	
	public void addFragment(){
		// An instance already in the field is reused, and the add transaction runs every time.
		if(myGiftFragment == null){
		    myGiftFragment = new MyGiftFragment();
		}
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content_frame,myGiftFragment);
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back never goes to the fragment.
			finish();
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    // The reference is cleared once the activity is gone.
	    myGiftFragment = null;
	}
	
	
}
