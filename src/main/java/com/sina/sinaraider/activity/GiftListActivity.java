/*
 * Shows a GiftListFragment in content_frame. The screen slides in from the left when it opens and
 * slides out to the right when back is pressed.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GiftListFragment;
import com.sina.sinaraider.support.R;

public class GiftListActivity extends BaseActivity {
    private GiftListFragment giftListFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation is set before setContentView. addFragment needs content_frame, so it must
        // stay after setContentView.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    /**
     * Each call creates a new fragment and commits it. onCreate is the only caller.
     */
    private void addFragment(){
        giftListFragment = new GiftListFragment();
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_frame,giftListFragment);
        fragmentTransaction.commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never goes to the fragment: it always closes the screen and consumes the key,
			// and other keys go to BaseActivity.
			finish();
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
