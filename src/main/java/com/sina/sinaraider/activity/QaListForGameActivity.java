/*
 * Shows one game's question list fragment, opened through start with the game id and title as
 * extras. New intents go to the fragment, and the back key runs through a fixed order of checks,
 * each leading to a different exit.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.QaListFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a QaListFragment: the questions of one game (extras "classfy_gameid", "qa_gametitle").
 */
public class QaListForGameActivity extends BaseActivity {
    protected QaListFragment qaListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        qaListFragment = new QaListFragment();
        addContentFragment(qaListFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (qaListFragment != null) {
            // If the activity is brought back with a new intent, onCreate does not run again, so
            // the fragment is given it here.
            qaListFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: the list may keep the key; a push opening or a link opening goes to the
            // main screen; otherwise the page closes.
            if (qaListFragment == null) {
                finishWithSlide();
            } else if (qaListFragment.isBackBlocked()) {
                return qaListFragment.handleKey(keyCode, event);
            } else if (qaListFragment.getExtraData() != null) {
                qaListFragment.returnToMainTask();
            } else if (qaListFragment.isApplinkLaunch()) {
                qaListFragment.returnToMain();
            } else {
                qaListFragment.finishPage();
            }
            // Every branch but the fragment's own handler consumes the key, so the default back
            // handling never also runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the page from any context; the extra keys must match those listed for this page. From
     * a non-activity context the caller must arrange a new-task flag, which is not added here.
     */
    public static void start(Context context, String gameId, String gameTitle) {
        Intent intent = new Intent(context, QaListForGameActivity.class);
        intent.putExtra("classfy_gameid", gameId);
        intent.putExtra("qa_gametitle", gameTitle);
        context.startActivity(intent);
    }
}
