/*
 * Shows the collected-raiders fragment below a title bar whose text comes from getPageTitle, and
 * closes with a slide on back.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OthersRaiderCollectionFragment;

/**
 * The raiders collected by the user in the extra "uid": an OthersRaiderCollectionFragment under a
 * title bar.
 */
public class OthersRaiderCollectionActivity extends BaseActivity {
    /**
     * Protected so a subclass can reach the fragment after onCreate.
     */
    protected OthersRaiderCollectionFragment raiderCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitleBar(getPageTitle());
        raiderCollectionFragment = new OthersRaiderCollectionFragment();
        addContentFragment(raiderCollectionFragment);
    }

    /**
     * Overridable title, read once in onCreate before the fragment is added; a subclass overrides
     * it to reuse this page under another heading.
     */
    protected String getPageTitle() {
        return "TA的攻略收藏";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
