package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.QuestionDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a QuestionDetailFragment (extras "id", "game_id", "from") and passes it new intents and
 * the back key.
 */
public class QuestionDetailActivity extends BaseActivity {
    protected QuestionDetailFragment questionDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        questionDetailFragment = new QuestionDetailFragment();
        addContentFragment(questionDetailFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (questionDetailFragment != null) {
            questionDetailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: open popups close; a push opening goes to the main screen with the
            // recommendation action; a link opening goes to the main screen; otherwise the page
            // closes.
            if (questionDetailFragment == null) {
                finishWithSlide();
            } else if (questionDetailFragment.hasOpenPopups()) {
                return questionDetailFragment.onKeyEvent(keyCode, event);
            } else if (questionDetailFragment.getRecommendation5() != null) {
                questionDetailFragment.returnToMainAndFinish();
            } else if (questionDetailFragment.isFromAppLink()
                    || questionDetailFragment.isFromAppLinkUnderscore()) {
                questionDetailFragment.openMainAndFinish();
            } else {
                questionDetailFragment.finishPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
