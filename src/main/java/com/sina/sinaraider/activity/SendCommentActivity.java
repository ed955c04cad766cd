package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sina.sinaraider.fragment.CommentSendFragment;
import com.sina.sinaraider.support.R;

/**
 * The comment editor over the page it was opened from (extras "send_comment_absid",
 * "send_comment_type", "send_comment_content"). It returns result 11202 with the text; a touch
 * above the editor or back closes it unsent.
 */
public class SendCommentActivity extends BaseActivity {
    protected CommentSendFragment commentSendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        commentSendFragment = new CommentSendFragment();
        addContentFragment(commentSendFragment);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (commentSendFragment != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            commentSendFragment.handleTouchOutside(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && commentSendFragment != null) {
            return commentSendFragment.handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
