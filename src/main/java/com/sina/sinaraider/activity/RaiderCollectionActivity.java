package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ViewUtils;

/**
 * The current user's own raider collection: the same list as another user's, for the current
 * user's guid. Only here the title bar's "管理" turns on the ticks and the delete bar.
 */
public class RaiderCollectionActivity extends OthersRaiderCollectionActivity {
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list reads its user from the extra "uid".
        getIntent().putExtra("uid", UserManager.getInstance().getCurrentGuid());
        super.onCreate(savedInstanceState);
        ViewUtils.addTitleRight(this, findViewById(R.id.title_layout), R.layout.my_download_title_right);
        final TextView manage = (TextView) findViewById(R.id.mydownload_manager);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                manage.setText(editing ? R.string.answer_collect_finish : R.string.answer_collect_manager);
                raiderCollectionFragment.setEditMode(editing);
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return "我的攻略收藏";
    }
}
