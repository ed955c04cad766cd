package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.fragment.GuideFragment;
import com.sina.sinaraider.support.R;

/**
 * The guide pages opened from the settings; the guide closes this screen when it ends.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        GuideFragment guideFragment = new GuideFragment();
        // "activity" tells the guide to finish its activity at the end.
        Bundle args = new Bundle();
        args.putString("from", "activity");
        guideFragment.setArguments(args);
        addContentFragment(guideFragment);
    }
}
