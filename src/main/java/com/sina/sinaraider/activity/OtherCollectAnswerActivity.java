/*
 * Shows another user's collected answers. launch stores the user's gid in the intent, onCreate
 * slides the page in and attaches the list fragment, and back closes it with the slide-out exit.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherCollectFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts an OtherCollectFragment: the answers collected by the user in the extra "user_gid".
 */
public class OtherCollectAnswerActivity extends BaseActivity {
    protected OtherCollectFragment otherCollectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        otherCollectFragment = new OtherCollectFragment();
        addContentFragment(otherCollectFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and never reaches the default handler.
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void launch(Context context, String userGid) {
        Intent intent = new Intent(context, OtherCollectAnswerActivity.class);
        // "user_gid" is the only extra set, so the page shows whichever user the caller names.
        intent.putExtra("user_gid", userGid);
        context.startActivity(intent);
    }
}
