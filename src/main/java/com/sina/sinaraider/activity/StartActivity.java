package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * The launcher: hosts the flavour's start page (QaManager.getStartFragment()), which goes on to
 * MainActivity when it is done.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if (savedInstanceState == null) {
            addContentFragment(QaManager.getInstance().getStartFragment());
        }
    }
}
