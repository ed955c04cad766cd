package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GameDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a GameDetailFragment (extras "gameId", "from") and passes it new intents and the back key.
 */
public class GameDetailActivity extends BaseActivity {
    protected GameDetailFragment gameDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        gameDetailFragment = new GameDetailFragment();
        addContentFragment(gameDetailFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (gameDetailFragment != null) {
            gameDetailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: an open share panel closes; a push opening goes to the main screen with
            // the recommendation action; a link opening goes to the main screen; otherwise the
            // page closes.
            if (gameDetailFragment == null) {
                finishWithSlide();
            } else if (gameDetailFragment.isShareShowing()) {
                return gameDetailFragment.handleBackKey(keyCode, event);
            } else if (gameDetailFragment.getRecommendation2() != null) {
                gameDetailFragment.returnToMainRecommend();
            } else if (gameDetailFragment.isAppLink() || gameDetailFragment.isAppLinkAlt()) {
                gameDetailFragment.returnToMain();
            } else {
                gameDetailFragment.closeDetail();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
