package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Base of the app's activities: a support FragmentActivity, so each screen hosts its fragment
 * through getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Adds the screen's fragment to R.id.content_frame of the layout set by the subclass, in place
     * of one the system restored there when the activity was recreated.
     */
    protected void addContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * For screens whose fragment has no title bar of its own: sets a layout with a title bar
     * (title and a return arrow that closes the screen) above R.id.content_frame.
     */
    protected void setContentWithTitleBar(CharSequence title) {
        setContentView(R.layout.activity_title_frame);
        ((TextView) findViewById(R.id.title_content)).setText(title);
        findViewById(R.id.title_turn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlide();
            }
        });
    }

    /**
     * Closes the screen with the slide-right exit; the transition must follow finish().
     */
    protected void finishWithSlide() {
        finish();
        overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
}
