/*
 * Pages through the users that another user follows. The target uid comes from the host activity's
 * intent, and each page is asked for through requestUserPage with that uid. Rows show nicknames,
 * and a tap opens the followed user's page.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityLauncher;

/**
 * The users another user follows (OtherAttendUserActivity, extra "user_gid", opened by
 * ActivityLauncher.startAttentionList); a tap opens that user's page.
 */
public class OtherAttendUserFragment extends TitledListFragment<OtherAttendUserModel> {
    /** The users a user (uid) follows. */
    static final String ACTION_OTHER_ATTEND_USER = "other_attend_user";

    private String userGid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the activity's intent, not the fragment arguments. If the extra is absent,
        // userGid is null and every page request carries a null uid.
        userGid = getActivity().getIntent().getStringExtra(ActivityLauncher.EXTRA_USER_GID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, R.string.fragment_lists_other_attend_title, true);
    }

    void requestPage(boolean refresh) {
        int page = nextPage(refresh);
        // 0 means no further page is wanted, so nothing is sent.
        if (page == 0) {
            return;
        }
        MyRequestModel model = new MyRequestModel(ApiConstants.HOST_URL, ACTION_OTHER_ATTEND_USER);
        model.setUid(userGid);
        requestUserPage(model, page, OtherAttendUserModel.class);
    }

    String rowTitle(OtherAttendUserModel user) {
        return user.getNickName();
    }

    void openRow(OtherAttendUserModel user) {
        // A row without a guid opens nothing.
        if (user.getGuid() != null) {
            ActivityLauncher.openUserCenter(user.getGuid(), getActivity());
        }
    }

    /** There is no inner page to go back to. */
    public boolean canGoBack() {
        return false;
    }

    /**
     * Returning false leaves the back key to the activity.
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }
}
