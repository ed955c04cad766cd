package com.sina.sinaraider.fragment;

import android.os.Bundle;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.request.process.AttentionListListener;
import com.sina.sinaraider.request.process.GameAttentionManager;

/**
 * A screen built on the games the user follows: it reads them (readFollowedGames) when created and
 * then hears of their changes (onAttentionListChanged) until it is destroyed.
 */
public abstract class FollowedGamesFragment extends BaseFragment implements AttentionListListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readFollowedGames();
        RunningEnvironment.getInstance().addUIListener(AttentionListListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttentionListListener.class, this);
        super.onDestroy();
    }

    /** Runs before the screen listens to changes of the list. */
    abstract void readFollowedGames();

    /** The list of followed games is read once, by the first screen that needs it. */
    static GameAttentionManager initializedManager() {
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        return GameAttentionManager.getInstance();
    }
}
