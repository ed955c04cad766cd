package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RaiderMashUpFragment;

/**
 * One game's raider overview on its own page (extras "gameId", "gameTitle"): a RaiderMashUpFragment
 * in single-page mode under a title bar with the game's name.
 */
public class RaiderMashUpDetailActivity extends BaseActivity {
    protected RaiderMashUpFragment raiderMashUpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitleBar(getIntent().getStringExtra("gameTitle"));
        raiderMashUpFragment = new RaiderMashUpFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_single_page", true);
        raiderMashUpFragment.setArguments(args);
        addContentFragment(raiderMashUpFragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once, after onStart has created the fragment's view: the fragment takes the game
        // id through setGameId, not from the intent.
        raiderMashUpFragment.setGameId(getIntent().getStringExtra("gameId"));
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
