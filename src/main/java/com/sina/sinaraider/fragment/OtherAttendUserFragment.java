package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users another user follows (OtherAttendUserActivity, extra "user_gid", opened by
 * ActivityLauncher.startAttentionList); a tap opens that user's page.
 */
public class OtherAttendUserFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    /** The users a user (uid) follows. */
    static final String ACTION_OTHER_ATTEND_USER = "other_attend_user";

    PullToRefreshListView refreshList;
    StatusView statusView;
    private UserAdapter adapter;
    private String userGid;
    private final List<OtherAttendUserModel> users = new ArrayList<OtherAttendUserModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGid = getActivity().getIntent().getStringExtra(ActivityLauncher.EXTRA_USER_GID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.otherattend_user_fragment, container, false);
        ViewUtils.setTitleText(rootView.findViewById(R.id.top_view), getString(R.string.fragment_lists_other_attend_title));
        rootView.findViewById(R.id.title_turn_return).setOnClickListener(this);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.refresh_list);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                requestPage(false);
            }
        });
        adapter = new UserAdapter();
        refreshList.getRefreshableView().setAdapter(adapter);
        refreshList.getRefreshableView().setOnItemClickListener(adapter);
        statusView = new StatusView(getActivity());
        statusView.attach((ViewGroup) rootView.findViewById(R.id.user_main_layout), this);
        statusView.setNoDataText(R.string.gift_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        statusView.setState(StatusView.STATE_LOADING);
        requestPage(true);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (v.getId() == R.id.custom_load_fail_button) {
            statusView.setState(StatusView.STATE_LOADING);
            requestPage(true);
        }
    }

    /**
     * One page: page 1 on a refresh, else the page after the ones held (a short last page means
     * there is no more).
     */
    void requestPage(boolean refresh) {
        if (!refresh && users.size() % ApiConstants.PAGE_SIZE > 0) {
            refreshList.onRefreshComplete();
            return;
        }
        int page = refresh ? 1 : users.size() / ApiConstants.PAGE_SIZE + 1;
        MyRequestModel model = new MyRequestModel(ApiConstants.HOST_URL, ACTION_OTHER_ATTEND_USER);
        model.setUid(userGid);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setPage(page);
        model.setCount(ApiConstants.PAGE_SIZE);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(OtherAttendUserModel.class);
        RequestProcessor.sendRequest(true, page, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (getActivity() == null || getActivity().isFinishing() || refreshList == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<OtherAttendUserModel> page = (List<OtherAttendUserModel>) taskModel.getReturnModel();
        if (page != null) {
            if (taskModel.getPage() == 1) {
                users.clear();
            }
            for (OtherAttendUserModel user : page) {
                if (user != null) {
                    users.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
        refreshList.onRefreshComplete();
        refreshList.setHideFooterView(users.size() % ApiConstants.PAGE_SIZE > 0);
        if (!users.isEmpty()) {
            statusView.setState(StatusView.STATE_CONTENT);
        } else {
            statusView.setState(String.valueOf(200).equals(taskModel.getResult())
                    ? StatusView.STATE_NO_DATA : StatusView.STATE_LOAD_FAIL);
        }
    }

    /** There is no inner page to go back to. */
    public boolean canGoBack() {
        return false;
    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    class UserAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
        UserAdapter() {
            super(getActivity(), android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public String getItem(int position) {
            return users.get(position).getNickName();
        }

        /** The list's header row counts in position. */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - refreshList.getRefreshableView().getHeaderViewsCount();
            if (index >= 0 && index < users.size() && users.get(index).getGuid() != null) {
                ActivityLauncher.openUserCenter(users.get(index).getGuid(), getActivity());
            }
        }
    }
}
