/*
 * Hosts a GiftDetailFragment and passes window focus changes, new intents and the back key to it.
 * onCreate sets the layout, picks an entry animation from the "giftdetailabout" boolean extra, and
 * then calls addFragment, which fills the giftDetailFragment field. onNewIntent and
 * onWindowFocusChanged check that field for null before using it. On back, a fragment that can
 * handle the key decides the result. Otherwise the activity stops the fragment's refresh and
 * either reopens MainActivity or finishes with a slide-out.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinaraider.fragment.GiftDetailFragment;
import com.sina.sinaraider.support.R;

public class GiftDetailActivity extends BaseActivity {

	public GiftDetailFragment giftDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail_activity);
		boolean topStyle = this.getIntent()
				.getBooleanExtra("giftdetailabout", false);
		// The extra defaults to false, so an intent without it gets the push_left_in slide. When
		// it is true, (0, 0) turns the enter animation off.
		if (topStyle) {
			overridePendingTransition(0, 0);
		} else {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		}
		// This runs after setContentView because addFragment looks up and fills
		// gift_detail_content, which exists only once the layout is inflated.
		addFragment();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Because of the null check, an intent that arrives before addFragment has set the field
		// is dropped.
		if (giftDetailFragment != null) {
			giftDetailFragment.handleNewIntent(intent);
		}		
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

	public void addFragment() {
		// Reuses a fragment restored into the container, else adds a new one, so onNewIntent,
		// onWindowFocusChanged and onKeyDown act on the fragment shown in it.
		Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.gift_detail_content);
		if (restored instanceof GiftDetailFragment) {
			giftDetailFragment = (GiftDetailFragment) restored;
			return;
		}
		giftDetailFragment = new GiftDetailFragment();
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.gift_detail_content, giftDetailFragment);
		t.commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (giftDetailFragment != null) {
			// hasFocus is passed through as is, so the fragment sees both focus gain and focus
			// loss.
			giftDetailFragment.adjustHeaderLayout(hasFocus);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (giftDetailFragment != null
					&& giftDetailFragment.canHandleBack()) {

				// Here the fragment's own return value decides whether the key counts as consumed.
				return giftDetailFragment.onKeyDown(keyCode, event);

			} else {
				
				// With a recommendation present, FLAG_ACTIVITY_SINGLE_TOP plus
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the top of the task
				// and removes the activities above it, and the intent carries
				// ACTION_GIFTRECOMMENDATION as its action.
				if(giftDetailFragment != null && giftDetailFragment.getRecommendation() != null){
					
					giftDetailFragment.stopRefresh();
					
					Intent intent = new Intent(this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction(PushAssistant.ACTION_GIFTRECOMMENDATION);
					this.startActivity(intent);
					
					finish();
					
				}else{
					giftDetailFragment.stopRefresh();
					finish();
					// This is called right after finish() so this screen slides out to the right
					// while the screen below stays still.
					overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
				}

			}
			// Both branches of the back handling end here, so the back key is always consumed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
