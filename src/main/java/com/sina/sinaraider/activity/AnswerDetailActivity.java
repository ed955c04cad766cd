package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AnswerDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an AnswerDetailFragment (extras "answer_id", "answer_ishot", "from") and passes it new
 * intents, activity results and the back key.
 */
public class AnswerDetailActivity extends BaseActivity {
    protected AnswerDetailFragment answerDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        answerDetailFragment = new AnswerDetailFragment();
        addContentFragment(answerDetailFragment);
    }

    /**
     * The answer's title, set by the fragment once the answer is loaded.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (answerDetailFragment != null) {
            answerDetailFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment editor is opened through the activity (request 11201).
        if (answerDetailFragment != null) {
            answerDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back order: open dialogs close; a push opening goes to the main screen with the
            // recommendation action; a link opening goes to the main screen; otherwise the page
            // closes.
            if (answerDetailFragment == null) {
                finishWithSlide();
            } else if (answerDetailFragment.handleBackKey(keyCode, event)) {
                return true;
            } else if (answerDetailFragment.getRecommendation() != null) {
                answerDetailFragment.jumpToMainWithRecommendation();
            } else if (answerDetailFragment.isFromAppLink()
                    || answerDetailFragment.isFromAppLinkLegacy()) {
                answerDetailFragment.backToMain();
            } else {
                answerDetailFragment.finishPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
