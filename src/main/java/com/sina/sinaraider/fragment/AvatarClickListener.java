/*
 * Opens the user center for the user in a search result row when that row's avatar is tapped,
 * launching from the activity cached by the adapter's outer fragment.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.returnmodel.SearchUserItemModel;
import com.sina.sinaraider.util.ActivityLauncher;

class AvatarClickListener implements View.OnClickListener {
    final SearchUserResultFragment.UserListAdapter holder;
    final SearchUserItemModel model;

    AvatarClickListener(SearchUserResultFragment.UserListAdapter holder, SearchUserItemModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Rows whose guid is null or empty do nothing on tap.
        if(!TextUtils.isEmpty(this.model.getGuid())) {
            ActivityLauncher.openUserCenter(this.model.getGuid(), this.holder.owner.activity);
        }

    }
}
