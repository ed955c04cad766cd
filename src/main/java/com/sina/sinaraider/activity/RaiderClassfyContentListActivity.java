/*
 * Shows the class content fragment in the content frame without reading any extras itself; back
 * always closes the page with a slide.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ClassifyFragment;
import com.sina.sinaraider.support.R;

/**
 * Hosts a ClassifyFragment: the raiders of one class of a game (extras "classfy_model",
 * "classfy_gameid", "classfy_title", "qa_gametitle").
 */
public class RaiderClassfyContentListActivity extends BaseActivity {
    protected ClassifyFragment classifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        classifyFragment = new ClassifyFragment();
        addContentFragment(classifyFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is never asked about back, so anything it has open is dropped when the
            // page closes.
            finishWithSlide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
