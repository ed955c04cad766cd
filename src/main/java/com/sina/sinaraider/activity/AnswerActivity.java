package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AnswerFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an AnswerFragment: answering a question (extras "gameId", "question_id", "game_title") or
 * editing an answer ("answer_id", "qa_content", "qa_array"). Activity results (picked images) and
 * keys go to the fragment.
 */
public class AnswerActivity extends BaseActivity {
    protected AnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        answerFragment = new AnswerFragment();
        addContentFragment(answerFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (answerFragment != null) {
            answerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The page in front: the editor takes the focus and the keyboard a moment later.
        if (answerFragment != null) {
            answerFragment.scheduleShowKeyboard(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the fragment, which may confirm before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && answerFragment != null) {
            return answerFragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
