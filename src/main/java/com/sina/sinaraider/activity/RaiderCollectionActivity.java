package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.sharesdk.UserManager;

/**
 * The current user's own raider collection: the same list as another user's, for the current
 * user's guid.
 */
public class RaiderCollectionActivity extends OthersRaiderCollectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list reads its user from the extra "uid".
        getIntent().putExtra("uid", UserManager.getInstance().getCurrentGuid());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageTitle() {
        return "我的攻略收藏";
    }
}
