/*
 * Base for game fragments. It makes sure the shared game-follow manager is initialized and
 * subscribes the fragment to raider-read and question-follow UI events for its whole lifetime.
 * Subclasses supply a layout id and override only the empty callbacks they need. Registration in
 * onCreate is undone in onDestroy, so a subclass that overrides either method must call super.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.usercredit.QuestionFollowListener;
import com.sina.sinaraider.usercredit.RaiderEventListener;

public abstract class BaseGameFragment extends BaseFragment implements QuestionFollowListener, RaiderEventListener {

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps initialize from running again when another fragment has already set up
        // the singleton.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        RunningEnvironment.getInstance().addUIListener(RaiderEventListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QuestionFollowListener.class, this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy so no event reaches a fragment that is
        // being torn down.
        RunningEnvironment.getInstance().removeUIListener(QuestionFollowListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(RaiderEventListener.class, this);
        super.onDestroy();
    }

    @Override
    public void onRaiderRead(String questionId, String gameId) {
    }

    protected final String getSingleGameDbPath(){
    	return DBConstant.SINGLE_GAME_DB_NAME.getPath();
    }

    @Override
    public void onQuestionFollowChange(String questionId, String gameId, int followCount) {
    }

}
