/*
 * Opens the screen for asking a question or editing one. start packs the caller's values into
 * extras, and onCreate slides the page in and puts the fragment in the content frame. After that,
 * image picks and the back key are forwarded to that fragment, which works from the extras.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AskParentFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an AskParentFragment: asking a question (extras "game_id", "game_title"), or editing one
 * ("question_id", "qa_content", "qa_array"). Activity results (picked images) and keys go to the
 * fragment.
 */
public class AskActivity extends BaseActivity {
    protected AskParentFragment askParentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        askParentFragment = new AskParentFragment();
        addContentFragment(askParentFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (askParentFragment != null) {
            // Pickers started through the activity return their results here, and without this
            // forward the fragment would never see the picked images.
            askParentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the fragment, which may confirm before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && askParentFragment != null) {
            // The fragment's answer is returned as it is, so the activity's default back handling
            // never runs while the fragment exists.
            return askParentFragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets no "qa_array" extra, so an edit started from here carries only the question id and its
     * text.
     */
    public static void start(Context context, String gameId, String gameTitle, String questionId,
                             String qaContent) {
        Intent intent = new Intent(context, AskActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_title", gameTitle);
        intent.putExtra("question_id", questionId);
        intent.putExtra("qa_content", qaContent);
        context.startActivity(intent);
    }

    public static void a(Context context, String gameId, String gameTitle, String questionId,
                         String qaContent) {
        // Calls start with the same arguments.
        start(context, gameId, gameTitle, questionId, qaContent);
    }
}
