package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.db4o.OrderComparator;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.DrawerContentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页侧边栏 (HomeFragment's right drawer)
 *
 * Lists the games the user follows, then the server's games to follow, under a section header
 * each. A game opens its detail page; its Q&A button opens its question list; an installed game
 * can be started; a game not followed can be followed (after the attend confirmation). Pulling
 * down asks the server for its game list and for the raiders in brief, which are cached here.
 * HomeFragment can also show one piece of content in the drawer (a title, a subtitle and a web
 * page) over the list; the drawer's close button returns to the list.
 */
public final class SideMenuFragment extends FollowedGamesFragment implements View.OnClickListener,
        ResultCallback, PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String RAIDER_BRIEF_ACTION = "raider_brief";
    private static final String BRIEF_DB_PATH = "raider_brief";

    PullToRefreshListView refreshListView;
    /** True while the list is scrolled (ScrollStateListener). */
    boolean scrolling;
    TipToast tipDialog;
    private DrawerContentCallback callback;
    private final List<GameRow> rows = new ArrayList<GameRow>();
    private GameAdapter adapter;
    private View listLayout;
    private View contentLayout;
    private TextView contentTitle;
    private TextView contentSubtitle;
    private TextView contentFlag;
    private WebView contentWeb;
    private View guideAnchor;
    /** The scan guide is asked for once, when the drawer first shows with no followed game. */
    private boolean scanGuideRequested;

    public void setCallback(DrawerContentCallback callback) {
        this.callback = callback;
    }

    @Override
    void readFollowedGames() {
        initializedManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_side_menu, container, false);
            initViews(inflater);
            fillRows();
            // The first load: the list's refreshing state runs onRefresh.
            refreshListView.post(new RefreshRunnable5(this));
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        tipDialog = new TipToast(new MessageToast(getActivity()));
        listLayout = rootView.findViewById(R.id.side_menu_list_layout);
        guideAnchor = rootView.findViewById(R.id.side_menu_title);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.side_menu_list);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnScrollListener(new ScrollStateListener(this));
        adapter = new GameAdapter(inflater);
        refreshListView.getRefreshableView().setAdapter(new SectionViewAdapter(this, inflater, adapter));
        contentLayout = rootView.findViewById(R.id.side_menu_content_layout);
        contentTitle = (TextView) rootView.findViewById(R.id.side_menu_content_title);
        contentSubtitle = (TextView) rootView.findViewById(R.id.side_menu_content_subtitle);
        contentFlag = (TextView) rootView.findViewById(R.id.side_menu_content_flag);
        contentWeb = (WebView) rootView.findViewById(R.id.side_menu_content_web);
        rootView.findViewById(R.id.side_menu_content_close).setOnClickListener(this);
    }

    /**
     * Followed games first, then the server's games not followed.
     */
    private void fillRows() {
        rows.clear();
        String followed = getString(R.string.fragment_new_side_menu_followed);
        String recommend = getString(R.string.fragment_new_side_menu_recommend);
        for (RaidersHomeGameModel game : GameAttentionManager.getInstance().getSortedAttentionListByMyself()) {
            rows.add(new GameRow(game, followed, true));
        }
        for (RaidersHomeGameModel game : GameAttentionManager.getInstance().getUnAttentionList()) {
            rows.add(new GameRow(game, recommend, false));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!scanGuideRequested && callback != null
                && GameAttentionManager.getInstance().getSortedAttentionListByMyself().isEmpty()) {
            scanGuideRequested = true;
            // Posted: the home's content builds its view after this drawer.
            rootView.post(new ScanGuideRequest());
        }
    }

    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> games) {
        if (adapter != null && getActivity() != null) {
            fillRows();
        }
    }

    /**
     * Pull down: the server's game list (its answer reaches onAttentionListChanged) and the
     * raiders in brief.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        GameAttentionManager.getInstance().requestGameList();
        requestBriefs();
    }

    private void requestBriefs() {
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(RaiderBriefModel.class);
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, RAIDER_BRIEF_ACTION);
        // Not a reload: the cached brief (RaiderBriefTaskListener) answers before the server.
        RequestProcessor.request(false, 1, model, builder, this, new RaiderBriefTaskListener(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (!taskModel.isTaskRun() && refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Keeps the latest brief the server sent (RaiderBriefTaskListener; runs in the background).
     */
    void handleBriefModel(RaiderBriefModel model) {
        if (model == null) {
            return;
        }
        Db4oStore store = new Db4oStore(BRIEF_DB_PATH).open();
        try {
            store.deleteAll();
            store.save(model, (OrderComparator<RaiderBriefModel>) null, RaiderBriefModel.class.getName());
        } finally {
            store.close();
        }
    }

    /**
     * The briefs kept by handleBriefModel.
     */
    List<RaiderBriefModel> getCachedBriefs() {
        Db4oStore store = new Db4oStore(BRIEF_DB_PATH).open();
        try {
            return new ArrayList<RaiderBriefModel>(store.queryAll(RaiderBriefModel.class));
        } finally {
            store.close();
        }
    }

    /**
     * Follows the game (LoginSuccessRunnable, once the attend confirmation passed).
     */
    void attendGameRequest(String gameId) {
        new AttendGameTask(this, gameId).run();
    }

    // ---- content shown over the list

    public void showContent(String title, String subtitle, String url) {
        showContentWithFlag(title, subtitle, url, false);
    }

    /**
     * @param checked shows the content's mark (e.g. a followed game)
     */
    public void showContentWithFlag(String title, String subtitle, String url, boolean checked) {
        if (rootView == null) {
            return;
        }
        contentTitle.setText(title);
        contentSubtitle.setText(subtitle);
        contentSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        contentFlag.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(url)) {
            contentWeb.loadUrl(url);
        }
        contentLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    public boolean isContentShown() {
        return contentLayout != null && contentLayout.getVisibility() == View.VISIBLE;
    }

    private void hideContent() {
        contentLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Where the attention guide points: the drawer's title.
     */
    public View getGuideAnchorView() {
        return guideAnchor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.side_menu_content_close) {
            hideContent();
        }
    }

    /**
     * One game of the list, under its section.
     */
    static class GameRow implements SectionListAdapter.Section {
        final RaidersHomeGameModel game;
        final String section;
        final boolean followed;

        GameRow(RaidersHomeGameModel game, String section, boolean followed) {
            this.game = game;
            this.section = section;
            this.followed = followed;
        }

        @Override
        public String getFlagStr() {
            return section;
        }
    }

    class GameAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        GameAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.fragment_side_menu_item, parent, false);
            GameRow row = rows.get(position);
            String gameId = row.game.getAbsId();
            String gameName = row.game.getAbstitle();
            TextView name = (TextView) view.findViewById(R.id.side_menu_game_name);
            name.setText(gameName);
            name.setOnClickListener(row.followed ? new GameDetailClickListener(SideMenuFragment.this, gameId)
                    : new RecommendGameClickListener(SideMenuFragment.this, gameId));
            view.findViewById(R.id.side_menu_game_qa).setOnClickListener(
                    new GameListClickListener(SideMenuFragment.this, gameId, gameName));
            View open = view.findViewById(R.id.side_menu_game_open);
            open.setVisibility(ScanManager.getInstance().isGameInstalled(gameId) ? View.VISIBLE : View.GONE);
            open.setOnClickListener(new GamePackageClickListener(SideMenuFragment.this, gameId));
            View attend = view.findViewById(R.id.side_menu_game_attend);
            attend.setVisibility(row.followed ? View.GONE : View.VISIBLE);
            attend.setOnClickListener(new LoginCheckClickListener(SideMenuFragment.this, gameId));
            return view;
        }
    }

    class ScanGuideRequest implements Runnable {
        @Override
        public void run() {
            if (callback != null && isAdded()) {
                callback.requestScanGuide();
            }
        }
    }

    /**
     * The tip shown after a follow request (AttendGameCallback).
     */
    static class TipToast {
        private final MessageToast toast;

        TipToast(MessageToast toast) {
            this.toast = toast;
        }

        void setTip(int resId) {
            toast.setText(resId);
        }

        void show() {
            toast.show();
        }
    }
}
