/*
 * Shows one game's zone page: a pull-to-refresh list of recommended items, with an optional header
 * holding two horizontal strips of shortcuts and raider categories. onCreate registers for
 * raider-read and question-follow events, reads the game id and asks RequestProcessor for data
 * with this fragment as the ResultCallback. resultCallBack merges each response into gameModel and
 * rebuilds the header and list on page 1 or appends on later pages. It then derives the next page
 * and maxId from the list size. Taps on list items and strips go to listener classes that receive
 * this fragment, and the Db4o helpers open and close the store at getSingleGameDbPath on every
 * call.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.RecyclerViewHolder;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QuestionFollowListener;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Package-private fields such as pullToRefreshList, gameModel, gameId and page, and
 * package-private methods such as resetPaging, requestGameData, openTarget and saveToDb, are
 * visible to the helper listener and condition classes that are built with this fragment.
 */
public final class SingleGameFragment2 extends BaseGameFragment implements View.OnClickListener,
        ResultCallback, QuestionFollowListener, RaiderEventListener {

    /**
     * Header strip views and their adapters; they are created in initHeaderViews and filled only
     * when a page-1 response arrives.
     */
    private HorizontalRecyclerView shortcutRecycler;
    private HorizontalRecyclerView raiderClassRecycler;
    private ShortcutAdapter shortcutAdapter;
    private RaiderClassAdapter raiderClassAdapter;
    private ViewGroup shortcutLayout;
    private ViewGroup raiderClassLayout;
    private ViewGroup mainLayout;
    private ListView listView;

    PullToRefreshListView pullToRefreshList;

    private PullEventListener<ListView> pullEventListener;

    private View listHeader;

    private View questionsButton;
    private ViewGroup searchInputBar;
    private TextView searchHintText;

    /**
     * Null until the first response is merged; initViews, loadGameIfNeeded and the search click
     * all check it to tell "nothing loaded yet" apart from loaded data.
     */
    SingleGameModel gameModel;

    private RecommendAdapter recommendAdapter;

    /**
     * Backing list read directly by RecommendAdapter and scanned by the two event listeners;
     * page-1 responses clear it, and later pages append to it.
     */
    private ArrayList<SingleGameRecommendModel> recommendList = new ArrayList<SingleGameRecommendModel>();

    private StatusView statusView;
    /**
     * An empty id makes requestGameData return without sending anything.
     */
    String gameId = "";

    private int pageSize = ApiConstants.PAGE_SIZE;

    /**
     * One-based page sent with the next request; resultCallBack recomputes it from the list size
     * instead of incrementing it.
     */
    int page = 1;

    /**
     * Abs id of the last loaded item, sent as max_id; resetPaging sets it back to "" for a fresh
     * first page.
     */
    private String maxId = "";

    private String searchHint = "";

    @Override
    protected int getLayoutId() {
        return R.layout.single_game_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize attention manager if needed
        GameAttentionManager attentionManager = GameAttentionManager.getInstance();
        // The attention manager is initialized only when it isn't yet, so creating this fragment
        // again does not repeat it.
        if (!attentionManager.isInitialized()) {
            attentionManager.initialize();
        }

        // These registrations are undone in onDestroy with the same two interface classes; without
        // that pairing the environment would keep delivering events to a destroyed fragment.
        RunningEnvironment env = RunningEnvironment.getInstance();
        env.addUIListener(RaiderEventListener.class, this);
        env.addUIListener(QuestionFollowListener.class, this);

        initPlaceholder();

        // get default game id
        loadGameId();

        // request game data if not loaded yet
        loadGameIfNeeded();
    }

    @Override
    public void onDestroy() {
        // Listeners are removed in the reverse order of registration, before the base class tears
        // down.
        RunningEnvironment env = RunningEnvironment.getInstance();
        env.removeUIListener(QuestionFollowListener.class, this);
        env.removeUIListener(RaiderEventListener.class, this);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (!shouldCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();

        return rootView;
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // Wires every view of the page; it runs only on a fresh inflate, and all later data
        // updates go through resultCallBack.
        searchInputBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);
        searchHintText = (TextView) rootView.findViewById(R.id.tv_search_hint);
        questionsButton = rootView.findViewById(R.id.iv_questions);
        questionsButton.setOnClickListener(this);
        searchInputBar.setOnClickListener(this);
        this.pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.singleGameList);
        // The pull listener wraps the loading-layout proxy; resultCallBack calls its onDataLoaded
        // after new items are appended.
        this.pullEventListener = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        this.pullToRefreshList.setOnPullEventListener(this.pullEventListener);
        this.listView = this.pullToRefreshList.getRefreshableView();
        // Pull-to-refresh events go to a listener that holds this fragment, so it can reach
        // resetPaging and requestGameData.
        this.pullToRefreshList.setOnRefreshListener(new GameListRefreshListener(this));

        // 初始化列表头
        initHeaderViews();

        recommendAdapter = new RecommendAdapter(getActivity());
        listView.setAdapter(recommendAdapter);

        this.mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        this.statusView = new StatusView(getActivity());
        // attach the status view to the main layout
        this.statusView.attach(this.mainLayout, this);
        // initialize the status view
        this.statusView.setNoDataText(R.string.raider_nodata_hint);
        this.statusView.setFailImage(R.drawable.load_fail);

        // show loading when entering this page
        if (gameModel == null) {
            this.statusView.setStatus(0);
        }
    }

    /**
     * pull to refresh reset page and max_id
     */
    final void resetPaging() {
        page = 1;
        maxId = "";
    }

    /**
     * 初始化显示列表头
     */
    private void initHeaderViews() {
        // Inflated without a parent; it becomes part of the list only through addHeaderView in
        // resultCallBack.
        listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_list_header, null);

        shortcutLayout = (ViewGroup) listHeader.findViewById(R.id.game_shortcut_layout);
        shortcutRecycler = (HorizontalRecyclerView) listHeader.findViewById(R.id.game_shortcut_scrollview);

        raiderClassLayout = (ViewGroup) listHeader.findViewById(R.id.game_raider_class_layout);
        raiderClassRecycler = (HorizontalRecyclerView) listHeader.findViewById(R.id.game_raider_hscrollview);

        shortcutAdapter = new ShortcutAdapter();
        raiderClassAdapter = new RaiderClassAdapter();

        // Both adapters start with empty lists, so the strips show nothing until setShortcuts or
        // setRaiderClasses is called.
        shortcutRecycler.setAdapter(shortcutAdapter);
        raiderClassRecycler.setAdapter(raiderClassAdapter);
    }

    /**
     * The strip is shown and refreshed only when it has items; otherwise it is hidden, and a null
     * list counts as zero items.
     */
    private void updateRaiderClassVisibility() {
        if (raiderClassAdapter.getItemCount() > 0) {
            raiderClassLayout.setVisibility(View.VISIBLE);
            raiderClassAdapter.notifyDataSetChanged();
        } else {
            raiderClassLayout.setVisibility(View.GONE);
        }
    }

    private void updateShortcutVisibility() {
        if (shortcutAdapter.getItemCount() > 0) {
            shortcutLayout.setVisibility(View.VISIBLE);
            shortcutAdapter.notifyDataSetChanged();
        } else {
            shortcutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the target of a tapped item by type. Types 0, 1 and 2 open the web browser on
     * targetUrl; 3 opens question details and 4 opens answer details, each with targetId; 5 opens
     * raider details; any other type does nothing. The browser intent is built for every call but
     * started only for 0 to 2.
     */
    final void openTarget(final int type, final String targetId, String tagId, String child_tag_id, String targetUrl) {
        Intent singlegameDetailEvent = new Intent(getActivity(),
                WebBrowserActivity.class);
        singlegameDetailEvent.putExtra("web_url", targetUrl);
        switch (type) {
        case 0: {
            // 活动
            startActivity(singlegameDetailEvent);

            break;
        }

        case 1: {
            // 专题
            startActivity(singlegameDetailEvent);

            break;
        }

        case 2: {
            // 工具
            startActivity(singlegameDetailEvent);

            break;
        }

        // The question page gets targetId under "id" with source "single_main"; the answer page
        // below gets it under "answer_id" with source "single_game".
        case 3: {
            Intent intent = new Intent(getActivity(),
                    QuestionDetailActivity.class);
            intent.putExtra("from", "single_main");
            intent.putExtra("id", targetId);
            startActivity(intent);

            break;
        }

        case 4: {
            Intent intent = new Intent(getActivity(),
                    AnswerDetailActivity.class);
            intent.putExtra("answer_id", targetId);
            intent.putExtra("from", "single_game");
            getActivity().startActivity(intent);

            break;
        }

        case 5: {
            // 跳转到攻略详情页
            RaiderDetailActivity.start(getActivity(), targetId, null, null,
                    null, null, "game_zone");

            break;
        }

        default:
            break;
        }
    }

    /**
     * 根据数值绑定显示内容
     * 
     */
    private void bindRecommendItem(RecommendViewHolder holder, SingleGameRecommendModel item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item != null) {
            // 0：活动、1：专题、2：工具、3：问题、4：答案、5：攻略
            int type = item.getType();

            // 设置标题
            if (item.getAbstitle() != null) {
                holder.titleText.setText(item.getAbstitle().trim());
            }

            // Activity, topic and tool rows show the content block with an update time; question,
            // answer and raider rows show the author-and-count block instead.
            if (type == 0 || type == 1 || type == 2) {

                holder.otherContentLayout.setVisibility(View.VISIBLE);
                holder.qaLayout.setVisibility(View.GONE);

                if (type == 0) {
                    holder.typeText.setText("活动");
                } else if (type == 1) {
                    holder.typeText.setText("专题");
                } else if (type == 2) {
                    holder.typeText.setText("工具");
                }
                // 设置更新时间
                if (item.getUpdateTime() != null) {
                    // formatDate returns null when the string does not parse, and the raw server
                    // text is shown instead.
                    String genDate = formatDate(item.getUpdateTime());
                    if (genDate != null) {
                        holder.updateTimeText.setText(genDate);
                    } else {
                        holder.updateTimeText.setText(item.getUpdateTime());
                    }
                }
            } else if (type == 3 || type == 4) {
                holder.otherContentLayout.setVisibility(View.GONE);
                holder.qaLayout.setVisibility(View.VISIBLE);
                holder.typeText.setText("问答");
                holder.browseText.setText("回答");

                // 设置作者名称
                if (item.getAuthorName() != null && !TextUtils.isEmpty(item.getAuthorName())) {
                    // Names longer than 8 characters are cut to their first 8; for example, a
                    // 10-character name shows only its first 8. When there is no name, both the
                    // author text and its divider are hidden.
                    String modifiedAuthor = item.getAuthorName().length() > 8 ? item.getAuthorName()
                            .substring(0, 8) : item.getAuthorName();
                    holder.authorText.setText(modifiedAuthor);
                    holder.authorText.setVisibility(View.VISIBLE);
                    holder.verticalDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.verticalDivider.setVisibility(View.GONE);
                    holder.authorText.setVisibility(View.GONE);
                }
                // 设置回答数
                if (item.getCount() != 0) {
                    holder.browseLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.browseLayout.setVisibility(View.GONE);
                }
                holder.browseNumText.setText("" + item.getCount());
            } else if (type == 5) {
                // 攻略类型
                holder.otherContentLayout.setVisibility(View.GONE);
                holder.qaLayout.setVisibility(View.VISIBLE);
                holder.typeText.setText("攻略");
                holder.browseText.setText("浏览");

                // 设置作者名称
                if (item.getAuthorName() != null && !TextUtils.isEmpty(item.getAuthorName())) {
                    // The same 8-character cut and hiding rules as the question branch apply here.
                    String modifiedAuthor = item.getAuthorName().length() > 8 ? item.getAuthorName()
                            .substring(0, 8) : item.getAuthorName();
                    holder.authorText.setText(modifiedAuthor);
                    holder.authorText.setVisibility(View.VISIBLE);
                    holder.verticalDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.verticalDivider.setVisibility(View.GONE);
                    holder.authorText.setVisibility(View.GONE);
                }

                // 设置浏览数
                if (item.getCount() != 0) {
                    holder.browseLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.browseLayout.setVisibility(View.GONE);
                }
                holder.browseNumText.setText("" + item.getCount());
            }
        }
    }

    /**
     * Turns a "yyyy-MM-dd" string into a short label: "MM月dd日" when its year is the current year,
     * and "yyyy年MM月dd日" otherwise; it returns null when parsing fails.
     */
    private String formatDate(String dateString) {
        // The year test compares the text before the first "-" with the current year as a string;
        // a string with no "-" compares the whole string and so counts as another year.
        String[] dateSet = dateString.split("-");
        String currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);
        boolean isSameYear = dateSet[0].equals(currentYear);

        // 声明一个时间格式化器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 声明一个时间变量
        Date date = null;
        try {
            // 判断一下时间格式
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (date != null) {
            // 标记结果
            String resultDate = null;
            if (isSameYear) {
                sdf = new SimpleDateFormat("MM月dd日");
                // 格式化：月日
                resultDate = sdf.format(date);
            } else {
                sdf = new SimpleDateFormat("yyyy年MM月dd日");
                // 格式化：年月日
                resultDate = sdf.format(date);
            }
            // 返回结果
            return resultDate;
        }
        // 如果是null，则返回null
        return null;
    }

    /**
     * 加载游戏id
     */
    private void loadGameId() {
        // The id may come back empty, and then no request is ever sent from this fragment.
        gameId = ActivityNavigator.getGameId(getActivity());
    }

    private void loadGameIfNeeded() {
        // Only the first creation requests data; once gameModel is set, later calls do nothing.
        if (gameModel == null) {
            requestGameData(false);
        }
    }

    /**
     * Builds a signed, gzipped GET request for SingleGameModel, with the current page, page size
     * and maxId as paging parameters. It hands the request to RequestProcessor along with the
     * reload flag and this fragment as the ResultCallback. Callers must set page and maxId first,
     * either through resetPaging or the values resultCallBack leaves.
     */
    void requestGameData(boolean isReload) {
        if (TextUtils.isEmpty(gameId)) {
            // 无游戏id，不请求数据
            return;
        }
        String baseUrl = ApiConstants.BASE_URL;
        String requestUrl = ApiConstants.SINGLE_GAME_URL;
        HttpTypeEnum httpType = HttpTypeEnum.get;
        boolean isGzip = true;
        boolean associate = true;
        boolean isSign = true;
        ReturnDataClassTypeEnum returnType = ReturnDataClassTypeEnum.object;
        Class<?> returnModelClass = SingleGameModel.class;

        RequestBuilder builder = new RequestBuilder().setHttpType(httpType).setGzip(isGzip).setAssociate(associate)
                .setSign(isSign).setRequestConfig(ApiConstants.REQUEST_CONFIG).setReturnDataClassType(returnType)
                .setReturnModelClass(returnModelClass);

        // game detail request model
        SingleGameRequestModel requestModel = new SingleGameRequestModel(
                baseUrl, requestUrl);
        requestModel.setGameId(gameId);
        requestModel.setCount(pageSize);
        requestModel.setMax_id(maxId);
        requestModel.setPage(page);

        final boolean finalReload = isReload;

        // The task listener also holds this fragment, so request progress can reach the fragment's
        // state.
        GameListTaskListener taskListener = new GameListTaskListener(this);

        RequestProcessor.requestSingleGame(finalReload, page, requestModel,
                builder, this, taskListener);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        try {
            boolean isAutoRefresh = taskModel.isTaskRun();

            if (isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                // 请求返回后，更新数据
                if (taskModel.getReturnModel() != null) {

                    SingleGameModel model = (SingleGameModel) taskModel.getReturnModel();

                    if (this.gameModel == null) {
                        this.gameModel = new SingleGameModel();
                    }
                    // copy data from the model request from server
                    this.gameModel.objectUpdate(model);

                    // update search hint
                    searchHint = "搜索" + gameModel.getAbstitle() + "攻略、问答";
                    searchHintText.setText(searchHint);

                    if (page == 1) {
                        // 清空数据
                        recommendList.clear();
                        // Removing the header first means it is added at most once, no matter how
                        // many page-1 refreshes happen.
                        listView.removeHeaderView(listHeader);

                        // 添加列表头
                        if ((this.gameModel.getRaidersClassList() != null && this.gameModel.getRaidersClassList().size() > 0)
                                || (this.gameModel.getShortcutList() != null && this.gameModel.getShortcutList().size() > 0)) {
                            listView.addHeaderView(listHeader);
                        }

                        // 顶部功能列表
                        if (this.gameModel.getShortcutList() != null) {
                            ArrayList<String> labels = new ArrayList<String>();
                            for (SingleGameShortcutItemModel itemModel : this.gameModel.getShortcutList()) {
                                labels.add(itemModel.getAbstitle());
                            }
                            // The index of the longest title is passed to the recycler; for labels
                            // "ab", "abcd" and "wxyz" it is 1.
                            int longestTitleIndex = findLongestTitleIndex(labels);

                            // The adapter keeps the list reference it is given; it is not copied.
                            shortcutAdapter.setShortcuts(this.gameModel.getShortcutList());
                            shortcutRecycler.setLongestItemIndex(longestTitleIndex);
                            updateShortcutVisibility();
                        }

                        // 顶部攻略列表
                        if (this.gameModel.getRaidersClassList() != null) {
                            ArrayList<String> labels = new ArrayList<String>();
                            for (RaiderClassifyModel itemModel : this.gameModel.getRaidersClassList()) {
                                labels.add(itemModel.getAbstitle());
                            }
                            int longestTitleIndex = findLongestTitleIndex(labels);

                            raiderClassAdapter.setRaiderClasses(this.gameModel.getRaidersClassList());
                            raiderClassRecycler.setLongestItemIndex(longestTitleIndex);
                            updateRaiderClassVisibility();
                        }
                    }

                    // 推荐列表
                    if (this.gameModel.getRecommendList() != null && this.gameModel.getRecommendList().size() > 0) {
                        if(recommendAdapter == null){
                            // Returning here still runs the finally block, so the refresh
                            // indicator stops.
                            return;
                        }
                        // 第一页时清空数据
                        if (page == 1) {
                            recommendList.clear();
                        }

                        recommendList.addAll(this.gameModel.getRecommendList());
                        recommendAdapter.notifyDataSetChanged();
                        pullEventListener.onDataLoaded();
                    }

                    // Paging arithmetic, for example with pageSize 10: on page 1, 7 items are
                    // fewer than 10, so the footer is hidden and page stays 1. With 10 items the
                    // footer shows and page becomes 10/10+1 = 2. After page 2 brings the total to
                    // 20, page becomes 3.
                    if(recommendList != null && recommendList.size() > 0){
                        // The last item's abs id becomes max_id for the next page request.
                        maxId = recommendList.get(recommendList.size() - 1).getAbsId();
                        if (recommendList.size() < pageSize * page) {
                            pullToRefreshList.setHideFooterView(true);
                        } else {
                            pullToRefreshList.setHideFooterView(false);
                        }
                        page = recommendList.size() / pageSize + 1;
                        this.statusView.setStatus(2);
                    }
                }

                // When isTaskRun is false, getIsAuToRefresh decides between posting a new refresh
                // and settling the empty state.
                if (!isAutoRefresh) {
                    if (taskModel.getIsAuToRefresh()) {
                        // 重新请求自动刷新数据
                        Handler handler = new Handler();
                        handler.post(new ListRefreshRunnable(this));
                    } else {
                        // With nothing loaded, a result equal to "200" (case-insensitive) sets
                        // status 3, and any other result sets status 1.
                        if (recommendList.size() <= 0) {
                            // 首次加载为空
                            if (
                                    (String.valueOf(200)
                                            .equalsIgnoreCase(taskModel.getResult()))) {
                                this.statusView.setStatus(3);
                            } else {
                                this.statusView.setStatus(1);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while merging or binding sets status 1, the same as a failed
            // first load.
            this.statusView.setStatus(1);
        } finally {
            // Runs on every path, including the detached case and the early return, so the pull
            // indicator always stops.
            pullToRefreshList.onRefreshComplete();
        }
    }

    /**
     * 查找最长标题的index
     */
    private int findLongestTitleIndex(ArrayList<String> titles) {
        int longestTitleIndex = 0;
        for (int i = 1; i < titles.size(); i++) {
            if (titles.get(longestTitleIndex).length() < titles.get(i).length()) {
                longestTitleIndex = i;
            }
        }
        return longestTitleIndex;
    }

    @SuppressWarnings("rawtypes")
    public List<SingleGameModel> loadFromDb(int minId) {
        Db4oStore db4oStore = new Db4oStore(this.getSingleGameDbPath()).open();

        List<SingleGameModel> ret = db4oStore.query(minId, 1, new SingleGameQueryCondition(this),
                new SingleGameComparator(this));

        db4oStore.close();
        return ret;
    }

    /**
     * The local gameId shadows the field, so the save condition uses the model's own id, not this
     * fragment's.
     */
    void saveToDb(final SingleGameModel model) {
        Db4oStore db4oStore = new Db4oStore(this.getSingleGameDbPath()).open();

        final String gameId = model.getGameId();

        db4oStore.save(model, new SingleGameSaveCondition(this, gameId), SingleGameModel.class.getName());

        db4oStore.close();
    }

    /**
     * Does nothing unless a loaded model carries a non-empty game id; the reload work itself is
     * done inside SingleGameReloadCondition.
     */
    final void reloadFromDb() {
        if (this.gameModel != null && !TextUtils.isEmpty(this.gameModel.getGameId())) {
            Db4oStore db4oStore = new Db4oStore(this.getSingleGameDbPath()).open();
            db4oStore.execute(new SingleGameReloadCondition(this), SingleGameModel.class.getName());
            db4oStore.close();
        }
    }

    private void initPlaceholder() {
    }

    //
    // Button click handle
    //
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.custom_load_fail_button) {
            // 重新加载
            this.statusView.setStatus(0);
            requestGameData(true);
        } else if (id == R.id.iv_questions) {
            AskActivity.start(getActivity(), null, null, null, null);
            StatisticsAgent.onEvent(getActivity(), StatConstants.QUESTION_CLICK,
                    StatConstants.QUESTION_CLICK_SINGLE_GAME, null);
        } else if (id == R.id.search_input_bar) {
            // Search waits for a loaded model, because its extras need the game's title and id.
            if (gameModel == null) {
                return;
            }
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            searchIntent.putExtra("from", 2);
            searchIntent.putExtra("search_type", 1);
            searchIntent.putExtra("search_game_related_game", gameModel.getAbstitle());
            searchIntent.putExtra("search_game_related_game_id", gameModel.getGameId());
            startActivity(searchIntent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.SEARCH_CLICK,
                    StatConstants.SEARCH_CLICK_SINGLE_GAME, null);
        }
    }

    //
    // Raider and question listeners
    //
    @Override
    public void onRaiderRead(String gameId, String raiderId) {
        LogUtils.d("RC", "onRaiderRead[" + null + "]:gameId=" + gameId + ", raiderId=" + raiderId);
        boolean changed = false;
        for (SingleGameRecommendModel item : recommendList) {
            // 只处理攻略类型
            if (5 != item.getType() || !item.getAbsId().equalsIgnoreCase(raiderId)) {
                continue;
            }
            int count = item.getCount();
            if (count >= 0) {
                item.setCount(count + 1);
                changed = true;
                break;
            }
        }
        if (changed) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", raiderId=" + raiderId);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuestionFollowChange(String gameId, String questionId, int value) {
        LogUtils.d("RC", "onQuestionFollowChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                + ", value=" + value);
        boolean changed = false;
        for (SingleGameRecommendModel item : recommendList) {
            // 问题或答案类型
            if ((3 == item.getType() || 4 == item.getType()) && item.getAbsId().equalsIgnoreCase(questionId)) {
                item.setCount(value);
                changed = true;
                break;
            }
        }
        if (changed) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId
                    + ", value=" + value);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    //
    // Inner Classes
    // 1. Adapters
    //
    /**
     * 列表项ViewHolder
     * 
     */
    class RecommendViewHolder {
        SimpleDraweeView image;
        // 问答攻略布局
        RelativeLayout qaLayout;
        RelativeLayout otherContentLayout;
        TextView authorText;
        TextView browseText;
        TextView titleText;
        // 活动、专题、工具、问题、解答、攻略
        TextView typeText;
        TextView updateTimeText;
        TextView browseNumText;
        ViewGroup browseLayout;
        // 列表项顶部上半个分割线
        ViewGroup topSpace;
        // 列表项顶部分割线
        ViewGroup divider;
        // vertical divider
        ViewGroup verticalDivider;
    }

    /**
     * Reads the fragment's recommendList directly, so changes to it show after
     * notifyDataSetChanged; rows are inflated with getActivity, not the stored context.
     */
    class RecommendAdapter extends BaseAdapter {
        private Context context;

        public RecommendAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return recommendList == null ? 0 : recommendList.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so an id changes whenever items are added before it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingleGameRecommendModel item = recommendList.get(position);
            RecommendViewHolder vh;
            // New rows look up their views and size the image once through
            // DensityUtils.getScaledSize; if sizing fails, the error is printed and the layout's
            // own size stays.
            if (convertView == null) {
                vh = new RecommendViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.single_game_big_img_recommend_list_adapter, null);
                vh.image = (SimpleDraweeView) convertView.findViewById(R.id.recommendImage);
                vh.qaLayout = (RelativeLayout) convertView.findViewById(R.id.qARaiderLayout);
                vh.otherContentLayout = (RelativeLayout) convertView.findViewById(R.id.otherContentLayout);
                vh.authorText = (TextView) convertView.findViewById(R.id.authorName);
                vh.browseText = (TextView) convertView.findViewById(R.id.browse);
                vh.titleText = (TextView) convertView.findViewById(R.id.title);
                vh.typeText = (TextView) convertView.findViewById(R.id.type);
                vh.updateTimeText = (TextView) convertView.findViewById(R.id.updateTime);
                vh.browseNumText = (TextView) convertView.findViewById(R.id.browse_num);
                vh.browseLayout = (ViewGroup) convertView.findViewById(R.id.browse_layout);
                vh.topSpace = (ViewGroup) convertView.findViewById(R.id.top_space);
                vh.divider = (ViewGroup) convertView.findViewById(R.id.divider);
                vh.verticalDivider = (ViewGroup) convertView.findViewById(R.id.vertical_divider);
                try {
                    ViewGroup.LayoutParams layoutParams = vh.image.getLayoutParams();
                    int[] imageWidthAndHeight = DensityUtils
                            .getScaledSize(getActivity(), 710, 310, 1, 0, 10, 10);
                    layoutParams.width = imageWidthAndHeight[0];
                    layoutParams.height = imageWidthAndHeight[1];
                    vh.image.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                convertView.setTag(vh);
            } else {
                vh = (RecommendViewHolder) convertView.getTag();
            }

            // 绑定数据
            bindRecommendItem(vh, item);

            // The first row hides its top space and the last row hides its divider. With a single
            // row, the position-0 branch wins, so its divider stays visible.
            if (position == 0) {
                vh.topSpace.setVisibility(View.GONE);
                vh.divider.setVisibility(View.VISIBLE);
            } else if (position == recommendList.size() - 1) {
                vh.topSpace.setVisibility(View.VISIBLE);
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.topSpace.setVisibility(View.VISIBLE);
                vh.divider.setVisibility(View.VISIBLE);
            }

            vh.image.setImageURI(Uri.parse(item.getAbsImage()));

            // 列表项点击事件
            RecommendClickListener clickListener = new RecommendClickListener(SingleGameFragment2.this, item);
            convertView.setOnClickListener(clickListener);

            return convertView;
        }

    }
    /**
     * 顶部快捷栏Adapter
     */
    class ShortcutAdapter extends RecyclerView.Adapter {

        ArrayList<SingleGameShortcutItemModel> shortcuts = new ArrayList<SingleGameShortcutItemModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            ShortcutViewHolder viewHolder = createShortcutHolder(viewGroup, position);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindShortcut((ShortcutViewHolder) viewHolder, position);

        }

        public void setShortcuts(ArrayList<SingleGameShortcutItemModel> shortcuts) {
            this.shortcuts = shortcuts;
        }

        @Override
        public int getItemCount() {
            return shortcuts == null ? 0 : shortcuts.size();
        }

        public void bindShortcut(final ShortcutViewHolder shortcutViewHolder, int position) {
            SingleGameShortcutItemModel itemModel = shortcuts.get(position);
            // Only the last item gets right padding and only the first gets left padding. With a
            // single item the last-item branch wins, so it has right padding only.
            if (position == shortcuts.size() - 1) {
                // 添加右侧空白
                shortcutViewHolder.leftSpace.setVisibility(View.GONE);
                shortcutViewHolder.rightSpace.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                shortcutViewHolder.leftSpace.setVisibility(View.VISIBLE);
                shortcutViewHolder.rightSpace.setVisibility(View.GONE);
            } else {
                shortcutViewHolder.leftSpace.setVisibility(View.GONE);
                shortcutViewHolder.rightSpace.setVisibility(View.GONE);
            }
            shortcutViewHolder.itemImage.setImageURI(Uri.parse(itemModel.getAbsImage()));

            shortcutViewHolder.itemDesc.setText(itemModel.getAbstitle());
        }

        /**
         * Items are inflated without a parent, and each holder's click listener gets this fragment
         * and this adapter.
         */
        public ShortcutViewHolder createShortcutHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_shortcut_grid_item,
                    null);
            ShortcutViewHolder shortcutViewHolder = new ShortcutViewHolder(view);
            shortcutViewHolder.setOnItemClickListener(new ShortcutItemClickListener(SingleGameFragment2.this, this));
            return shortcutViewHolder;
        }

        class ShortcutViewHolder extends RecyclerViewHolder {
            SimpleDraweeView itemImage;
            TextView itemDesc;
            ViewGroup rightSpace;
            ViewGroup leftSpace;

            public ShortcutViewHolder(View view) {
                super(view);
                itemImage = (SimpleDraweeView) view.findViewById(R.id.find_item_image);
                itemDesc = (TextView) view.findViewById(R.id.find_item_desc);

                rightSpace = (ViewGroup) view.findViewById(R.id.right_extra_space);
                leftSpace = (ViewGroup) view.findViewById(R.id.left_extra_space);
            }
        }
    }

    /**
     * 攻略分类Adapter
     */
    class RaiderClassAdapter extends RecyclerView.Adapter {

        /**
         * Backs the raider category strip; setRaiderClasses replaces its list on each page-1
         * response.
         */
        ArrayList<RaiderClassifyModel> raiderClasses = new ArrayList<RaiderClassifyModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            RaiderClassViewHolder viewHolder = createRaiderClassHolder(viewGroup, position);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindRaiderClass((RaiderClassViewHolder) viewHolder, position);

        }

        public void setRaiderClasses(ArrayList<RaiderClassifyModel> raiderClasses) {
            this.raiderClasses = raiderClasses;
        }

        @Override
        public int getItemCount() {
            return raiderClasses == null ? 0 : raiderClasses.size();
        }

        public void bindRaiderClass(final RaiderClassViewHolder raiderClassViewHolder, int position) {
            RaiderClassifyModel itemModel = raiderClasses.get(position);
            // Edge padding follows the same rules as the shortcut strip, with a single item
            // getting right padding only.
            if (position == raiderClasses.size() - 1) {
                // 添加右侧空白
                raiderClassViewHolder.leftSpace.setVisibility(View.GONE);
                raiderClassViewHolder.rightSpace.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                raiderClassViewHolder.leftSpace.setVisibility(View.VISIBLE);
                raiderClassViewHolder.rightSpace.setVisibility(View.GONE);
            } else {
                raiderClassViewHolder.leftSpace.setVisibility(View.GONE);
                raiderClassViewHolder.rightSpace.setVisibility(View.GONE);
            }
            raiderClassViewHolder.itemImage.setImageURI(Uri.parse(itemModel.getAbsImage()));

            // Puts the description below the image each time an item is bound, through a
            // RelativeLayout BELOW rule.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) raiderClassViewHolder.itemDesc
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.find_item_image);
            raiderClassViewHolder.itemDesc.setLayoutParams(layoutParams);
            raiderClassViewHolder.itemDesc.setText(itemModel.getAbstitle());
        }

        public RaiderClassViewHolder createRaiderClassHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_class_grid_item,
                    null);
            RaiderClassViewHolder raiderClassViewHolder = new RaiderClassViewHolder(view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) raiderClassViewHolder.itemImage
                    .getLayoutParams();
            // The image is sized once per holder through getScaledSize, with 10dp side margins, a
            // 17dp top margin and a 5dp bottom margin converted by dip2px.
            int[] width = DensityUtils.getScaledSize(getActivity(), 70, 70, 5.5f, 20, 20, 0);
            layoutParams.width = width[0];
            layoutParams.height = width[1];
            
            int defaultMargin = DensityUtils.dip2px(getActivity(), 10);
            layoutParams.setMargins(defaultMargin,
                    DensityUtils.dip2px(getActivity(), 17), defaultMargin,
                    DensityUtils.dip2px(getActivity(), 5));
            raiderClassViewHolder.itemImage.setLayoutParams(layoutParams);
            raiderClassViewHolder.setOnItemClickListener(new RaiderClassItemClickListener(SingleGameFragment2.this, this));
            return raiderClassViewHolder;
        }

        class RaiderClassViewHolder extends RecyclerViewHolder {
            SimpleDraweeView itemImage;
            TextView itemDesc;
            ViewGroup rightSpace;
            ViewGroup leftSpace;

            public RaiderClassViewHolder(View view) {
                super(view);
                itemImage = (SimpleDraweeView) view.findViewById(R.id.find_item_image);
                itemDesc = (TextView) view.findViewById(R.id.find_item_desc);

                rightSpace = (ViewGroup) view.findViewById(R.id.right_extra_space);
                leftSpace = (ViewGroup) view.findViewById(R.id.left_extra_space);
            }
        }
    }

}
