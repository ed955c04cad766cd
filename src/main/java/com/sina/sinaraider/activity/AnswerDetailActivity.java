package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.fragment.AnswerDetailFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

/**
 * Hosts an AnswerDetailFragment (extras "answer_id", "answer_ishot", "from") and passes it new
 * intents, activity results and the back key.
 */
public class AnswerDetailActivity extends BaseActivity {
    protected AnswerDetailFragment answerDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title bar (the answer's question, return) whose "more" opens the answer's share dialog
        // with its page actions (edit, delete, report).
        setContentWithTitleBar("");
        ViewUtils.setTitleRight(this, findViewById(R.id.title_layout), R.layout.answer_detail_title_right)
                .findViewById(R.id.answer_detail_more_menu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answerDetailFragment.share();
                    }
                });
        answerDetailFragment = new AnswerDetailFragment();
        addContentFragment(answerDetailFragment);
    }

    /**
     * The answer's title, set by the fragment once the answer is loaded.
     */
    public void setTitleText(String title) {
        setTitle(title);
        ((TextView) findViewById(R.id.title_content)).setText(title);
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
