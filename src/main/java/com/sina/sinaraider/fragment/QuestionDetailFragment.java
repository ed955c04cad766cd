/*
 * Drives the question detail screen: a header with the asker, an HTML body in a WebView, answer
 * and follow counts, and a pull-to-refresh list of hot and new answers. readIntentExtras sends the
 * detail request, AnswerDetailCallback stores detailModel, requests the first list page and binds
 * the header, and resultCallBack merges hot and new rows into questionList for
 * QuestionListAdapter. When the WebView finishes its page, each body image is fetched and swapped
 * in through JavaScript. Attention and agree listeners are held only while resumed, answer and
 * share listeners from create to destroy.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.QuestionRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.InviteAnswerActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.AuthorModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.sharesdk.SharePopupWindow;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AgreeHelper;
import com.sina.sinaraider.usercredit.AgreeListener;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttentionListener;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QuestionType;
import com.sina.sinaraider.usercredit.ReportQuestionWindowAttacher;
import com.sina.sinaraider.usercredit.ShareStateListener;
import com.sina.sinaraider.util.ActivityLauncher;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.HtmlUtils;
import com.sina.sinaraider.util.ImageCacheUtils;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题详情页
 */

public final class QuestionDetailFragment extends BaseFragment
        implements View.OnClickListener,
                ResultCallback,
                AttentionListener,
                AnswerListener,
                AgreeListener,
                ShareStateListener {

    // 头部子组件组
    class HeaderViews {
        // 用户头像
        SimpleDraweeView avatarImage;
        // 大神图标
        ImageView godImage;
        // 用户昵称
        TextView nicknameText;
        // 等级标签
        TextView levelText;
        // 更新时间
        TextView updateTimeText;
        // 等级布局
        ViewGroup levelLayout;
    }

    // 中间几个统计数量子组件组
    class CountViews {
        // 回答数量
        TextView answerCountText;
        // 关注数量
        TextView attentionCountText;
        // 关注按钮
        TextView attentionButton;
    }

    /**
     * Sends a follow or unfollow request for the question id it was built with, choosing by the
     * fragment's attentioned flag as read at click time. A user who is not logged in is sent to
     * login instead and no request goes out; the flag itself changes only in bindDetail and the
     * attention callbacks, never here.
     */
    class AttentionClickListener implements View.OnClickListener {
        String questionId;

        public AttentionClickListener(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onClick(View v) {
            UserManager um = UserManager.getInstance();
            if (!um.isLogin()) {
                um.doLogin(getActivity());
            } else {
                if (!attentioned) {
                    QaManager.getInstance().requestToAttentionQuestion(questionId);
                } else {
                    QaManager.getInstance().requestToUnAttentionQuestion(questionId);
                }
            }
        }
    }

    /**
     * Renders the rows of questionList. setItems keeps the list reference it is given rather than
     * a copy, and before setItems getCount reports 0. A row whose absId equals the name of
     * QuestionType.EMPTY is drawn with its vote area, avatar, text, time and bottom line hidden.
     */
    class QuestionListAdapter extends BaseAdapter {

        /**
         * Cached on the row view through setTag. Each holder owns one listener of each kind, and
         * getView rebinds them with the current model, so a recycled row never acts on the model
         * it showed before.
         */
        class ViewHolder {
            // 列表项主体元素
            ViewGroup itemLayout;

            // 头像
            SimpleDraweeView avatarImage;

            // 昵称
            TextView nicknameText;

            // 等级显示布局
            ViewGroup levelLayout;

            // LV 文字域
            TextView levelText;

            // 大神图标域
            ImageView medalImage;

            // 点赞布局
            ViewGroup rightLayout;

            // 点赞三角形图片域
            ImageView topArrow;

            // 点赞三角形图片域
            ImageView bottomArrow;

            // 点赞数量域
            TextView arrowNumText;

            // 回答，问题域
            TextView answerText;

            // 图片数量
            TextView picSizeText;

            // 回答或编辑时间
            TextView updateText;

            // 底部灰线
            View bottomLine;

            AgreeClickListener agreeClickListener;
            AnswerClickListener answerClickListener;
            AvatarClickListener avatarClickListener;
            LevelClickListener levelClickListener;
        }

        /**
         * Carries one row's absId and vote state, set by bindAgreeData in getView, and hands them
         * together with the fragment's gameId and questionId to the shared AgreeHelper popup.
         */
        class AgreeClickListener implements View.OnClickListener {

            String absId;
            boolean hasAgree;
            boolean hasCombat;

            public void bindAgreeData(String absId, boolean hasAgree, boolean hasCombat) {
                this.absId = absId;
                this.hasAgree = hasAgree;
                this.hasCombat = hasCombat;
            }

            @Override
            public void onClick(View v) {
                // agreeHelper is null until initCreditWindow has run, and a second tap while the
                // popup is showing does nothing rather than replacing its data.
                if (agreeHelper != null && !agreeHelper.isShowing()) {
                    agreeHelper.setData(gameId, questionId, absId, hasAgree, hasCombat);
                    agreeHelper.show();
                }
            }
        }

        /**
         * Opens the answer author's user page only when the row has a model, an author with a
         * non-empty guid, and a type other than EMPTY.
         */
        class AvatarClickListener implements View.OnClickListener {

            QuestionModel model;

            public void setModel(QuestionModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                if (model != null && model.getAuthor() != null && !TextUtils.isEmpty(model.getAuthor().getGuid())
                        && QuestionType.EMPTY != model.getmType()) {
                    ActivityLauncher.openUserPage(model.getAuthor().getGuid(), getActivity());
                }
            }
        }

        /**
         * Opens AnswerDetailActivity for the row's absId; the hot flag extra is true only for rows
         * typed HOT, so NEW rows open with false. Clicks on the EMPTY row are ignored.
         */
        class AnswerClickListener implements View.OnClickListener {

            QuestionModel model;

            public void setModel(QuestionModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View view) {
                if (model != null && QuestionType.EMPTY != model.getmType()) {
                    Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                    intent.putExtra("answer_id", model.getAbsId());
                    intent.putExtra("answer_ishot", QuestionType.HOT == model.getmType());
                    intent.putExtra("from", "question_detail");
                    getActivity().startActivity(intent);
                }
            }
        }

        /**
         * Holds no state; every row's level area opens the same level page.
         */
        class LevelClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openLevelPage(getActivity());
            }
        }

        Context context;
        List<QuestionModel> items;

        /**
         * The name of QuestionType.EMPTY, which resultCallBack gives as absId to the single row it
         * adds when both hot and new lists come back empty. getView compares it, ignoring case,
         * against each row's absId to decide which parts to hide.
         */
        String defaultAbsId;

        public QuestionListAdapter(Context context) {
            this.context = context;
            this.defaultAbsId = QuestionType.EMPTY.name();
        }

        public void setItems(List<QuestionModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        protected int getLayoutId() {
            return R.layout.question_list_item;
        }

        /**
         * Reads every field from the model before touching views, so each model needs a non-null
         * author; the EMPTY row built in resultCallBack is given an empty AuthorModel, which meets
         * this. Sub-views missing from the row layout are skipped by the null checks below.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final QuestionModel model = items.get(position);
            String uGuid = model.getAbsId();
            int level = model.getAuthor().getULevel();
            int medalLevel = model.getAuthor().getMedalLevel();
            String name = model.getAuthor().getNickName();
            String headUrl = model.getAuthor().getHeadImg();

            String content = model.getAbstitle();

            boolean hasAgree = model.isHasAgree();
            boolean hasCombat = model.isHasCombat();
            String agreeCount = model.getAgreeCountString();

            int imgCount = model.getImageCount();
            String updateTime = model.getUpdateTime();

            if (convertView == null) {
                holder = new ViewHolder();

                // Inflated without a parent, so the root's layout attributes from the XML are not
                // applied by a parent here.
                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);

                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.layout_question_item);

                holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.item_game_image);
                holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);

                holder.levelLayout = (ViewGroup) convertView.findViewById(R.id.level_layout);
                holder.levelText = (TextView) convertView.findViewById(R.id.level);

                holder.medalImage = (ImageView) convertView.findViewById(R.id.medal);

                holder.rightLayout = (ViewGroup) convertView.findViewById(R.id.ly_right);

                holder.topArrow = (ImageView) convertView.findViewById(R.id.top_arrow);
                holder.bottomArrow = (ImageView) convertView.findViewById(R.id.bottom_arrow);

                holder.arrowNumText = (TextView) convertView.findViewById(R.id.arrow_num);

                holder.answerText = (TextView) convertView.findViewById(R.id.item_answer_tv);

                holder.picSizeText = (TextView) convertView.findViewById(R.id.picSize);
                holder.updateText = (TextView) convertView.findViewById(R.id.update);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);

                holder.agreeClickListener = new AgreeClickListener();
                holder.answerClickListener = new AnswerClickListener();
                holder.levelClickListener = new LevelClickListener();
                holder.avatarClickListener = new AvatarClickListener();

                // Storing the holder lets a recycled view skip all the findViewById calls above.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder.nicknameText != null) {
                holder.nicknameText.setText(name);
            }

            if (holder.levelLayout != null) {
                holder.levelLayout.setOnClickListener(holder.levelClickListener);
            }
            if (holder.levelText != null) {
                // The level shows only when positive, e.g. 3 becomes "LV3"; zero or a negative
                // level hides it.
                if (level > 0) {
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.levelText.setText("LV" + level);
                } else {
                    holder.levelText.setVisibility(View.GONE);
                }
            }

            if (holder.medalImage != null) {
                // Any positive medal level shows the icon; zero or less hides it.
                if (medalLevel > 0) {
                    holder.medalImage.setVisibility(View.VISIBLE);
                } else {
                    holder.medalImage.setVisibility(View.GONE);
                }
            }

            if (holder.rightLayout != null) {
                // The EMPTY row has no answer to vote on, so its vote area is hidden; other rows
                // bind the listener with this row's absId and current vote state each time.
                if (defaultAbsId.equalsIgnoreCase(uGuid)) {
                    holder.rightLayout.setVisibility(View.GONE);
                } else {
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.agreeClickListener.bindAgreeData(uGuid, hasAgree, hasCombat);
                    holder.rightLayout.setOnClickListener(holder.agreeClickListener);
                }
            }

            if (holder.topArrow != null && holder.bottomArrow != null) {
                // Three icon states: with neither vote both arrows are plain, hasAgree colors the
                // top arrow, and hasCombat alone colors the bottom one. If both flags were true,
                // the hasAgree branch wins and the bottom arrow stays plain.
                if (!hasAgree && !hasCombat) {
                    holder.topArrow.setBackgroundResource(R.drawable.good_pixel_up);
                    holder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
                } else {
                    if (hasAgree) {
                        holder.topArrow.setBackgroundResource(R.drawable.good_blue_up);
                        holder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
                    } else {
                        holder.topArrow.setBackgroundResource(R.drawable.good_pixel_up);
                        holder.bottomArrow.setBackgroundResource(R.drawable.good_blue_down);
                    }
                }
            }

            if (holder.arrowNumText != null) {
                // agreeCount is the string form set in resultCallBack or updateItemAgree, e.g. an
                // agree count of 12 shows "12".
                holder.arrowNumText.setText(agreeCount);
            }

            if (holder.answerText != null) {
                if (defaultAbsId.equalsIgnoreCase(uGuid)) {
                    holder.answerText.setVisibility(View.GONE);
                } else {
                    holder.answerText.setVisibility(View.VISIBLE);
                    holder.answerText.setText(content);
                }
            }

            if (holder.avatarImage != null) {
                if (defaultAbsId.equalsIgnoreCase(uGuid)) {
                    holder.avatarImage.setVisibility(View.GONE);
                } else {
                    holder.avatarImage.setVisibility(View.VISIBLE);

                    holder.avatarImage.setImageURI(Uri.parse(headUrl));

                    holder.avatarClickListener.setModel(model);
                    holder.avatarImage.setOnClickListener(holder.avatarClickListener);
                }
            }

            // The picture count shows only when above zero, as the plain number.
            if (holder.picSizeText != null) {
                if (imgCount > 0) {
                    holder.picSizeText.setVisibility(View.VISIBLE);
                    holder.picSizeText.setText(String.valueOf(imgCount));
                } else {
                    holder.picSizeText.setVisibility(View.GONE);
                }
            }

            if (holder.updateText != null) {
                if (defaultAbsId.equalsIgnoreCase(uGuid)) {
                    holder.updateText.setVisibility(View.GONE);
                } else {
                    holder.updateText.setVisibility(View.VISIBLE);
                    holder.updateText.setText(updateTime);
                }
            }

            if (holder.bottomLine != null) {
                if (defaultAbsId.equalsIgnoreCase(uGuid)) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }

            // The whole row opens the answer detail; AnswerClickListener itself ignores the EMPTY
            // row, so no check is needed here.
            if (holder.itemLayout != null) {
                holder.answerClickListener.setModel(model);
                holder.itemLayout.setOnClickListener(holder.answerClickListener);
            }

            return convertView;
        }

        /**
         * Applies a vote change to every row whose absId equals absId, ignoring case, so duplicate
         * rows stay in step. The count string is rebuilt from the stored count, e.g. agreeCount 5
         * gives "5", and notifyDataSetChanged redraws arrows and numbers. items must already be
         * set, and each non-null row must have a non-null absId.
         */
        public void updateItemAgree(String absId, boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
            for (QuestionModel model : items) {
                if (model != null) {
                    if (model.getAbsId().equalsIgnoreCase(absId)) {
                        model.setHasAgree(hasAgree);
                        model.setHasCombat(hasCombat);
                        model.setAgreeCount(agreeCount);
                        model.setAgreeCountString(String.valueOf(model.getAgreeCount()));
                        model.setCombatCount(combatCount);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Layout of the whole page, inflated by onCreateView; rows use the adapter's own getLayoutId.
     */
    protected int getLayoutId() {
        return R.layout.question_detail_fragment;
    }

    // 列表使用的子部件
    // 头部
    ViewGroup headerView;

    /**
     * Sub-views of headerView, looked up once in initViews and written by bindDetail and the
     * attention callbacks.
     */
    HeaderViews headerViews;
    CountViews countViews;
    /**
     * Shows the question body built by HtmlUtils.buildHtml; image loading results are pushed into
     * this page through scripts.
     */
    WebView webView;
    WebSettings webSettings;

    // 底部
    ViewGroup footerView;

    // 列表头部详情对象
    AnswerDetailModel detailModel;

    // 列表对象
    List<QuestionModel> questionList = new ArrayList<>();
    // 列表适配器
    private QuestionListAdapter adapter;

    /**
     * Wraps adapter for the pinned-section list; the list view is given this wrapper, while
     * refreshList updates the wrapped adapter directly.
     */
    private SectionListAdapter sectionAdapter;

    // 当前请求与问题ID与游戏ID
    String gameId;
    /**
     * Set from the "id" extra on creation but from "question_id" in onNewIntent, and overwritten
     * by push handling; it keys the detail and list requests, the db lookups and the onQaChanged
     * match.
     */
    String questionId;
    /**
     * Guid of the question's author, reset on each successful detail load; it picks the user page
     * for the header avatar and decides whether the edit entry in the more menu is enabled.
     */
    String authorGuid;

    // 页面顶部布局
    View titleLayout;
    // 列表容器
    PullToRefreshPinnedSectionListView pullRefreshList;
    private PinnedSectionListView listView;
    /**
     * Receives pull events from pullRefreshList; resultCallBack calls refreshComplete on it after
     * a successful list load.
     */
    private PullEventListener<ListView> pullEventListener;
    // 请求上下文
    AnswerViewerRequestModel requestModel;

    // 空视图
    StatusView loadingView;
    RelativeLayout mainLayout;

    // 分享实现需要的对象
    // 1.分享按键弹窗
    protected OneKeyShareHelper oneKeyShareHelper;
    // 分享小窗
    protected OneKeyShareHelper sharePopupWindow;

    // 举报小窗
    protected ReportQuestionWindowAttacher reportWindow;

    // 点赞对象
    protected AgreeHelper agreeHelper;

    // 分享需要的对象
    protected String imageUrl = "";

    /**
     * Value of the "from" extra; trackPageView maps it to a statistics label.
     */
    protected String fromPage;

    // 推送相关参数
    protected Recommendation recommendation;
    // 外部链接相关参数
    protected boolean fromAppLink = false;
    /**
     * Set when the launching action contains "app_link"; like fromAppLink, it makes the back
     * button open the main page instead of just finishing.
     */
    protected boolean fromAppLinkUnderscore = false;

    // 全文
    String htmlContent;
    // 图片下标
    HashMap<Integer, String> imageIndexMap = new HashMap<>();

    // 关注
    boolean attentioned = false;

    /**
     * Order matters here: readIntentExtras may send the first detail request before onCreateView
     * has run, so that request's early-exit check sees a null pullRefreshList; onInitExtras runs
     * after the ids are read, and initAll builds the popups last, with the report window taking
     * the questionId settled above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 为当前Activity设置异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        // 进入动画
        playEnterAnimation();

        // 读取Intent传递过来的数据
        readIntentExtras();

        // Answer and share listeners stay registered from creation to destruction, while attention
        // and agree listeners are added only between onResume and onPause.
        LogUtils.d("QA", "add[QuestionDetail]");
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().addUIListener(ShareStateListener.class, this);

        onInitExtras();

        initAll();
    }

    /**
     * Removes the two listeners added in onCreate; the attention and agree ones were already
     * removed by onPause.
     */
    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(ShareStateListener.class, this);
        LogUtils.d("QA", "remove[QuestionDetail]");
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);

        super.onDestroy();
    }

    /**
     * Called right after the activity starts, so the transition applies to its entrance.
     */
    protected void playEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    // 自动解析通过Action传递的当前页默认属性
    protected void readIntentExtras() {
        // Reads question id, game id and source page from the hosting activity's intent. A
        // recognized push action can replace questionId twice: handlePushIntent sets it from the
        // messages extra when no stored recommendation is found, and applyRecommendationId then
        // sets messageId when the recommendation has a non-empty uuid.
        if (getActivity().getIntent() != null) {
            questionId = getActivity().getIntent().getStringExtra("id");
            gameId = getActivity().getIntent().getStringExtra("game_id");

            fromPage = getActivity().getIntent().getStringExtra("from");

            // 处理来自通知中心消息打开的Action
            if (handlePushIntent(getActivity().getIntent())) {
                // 推送消息的Intent被识别后，取出其中的问题ID
                applyRecommendationId();
            }

            // 处理外部链接触发的Action
            if (isAppLink(getActivity().getIntent())) {
                fromAppLink = true;
            }

            // 处理外部链接触发的Action
            if (isAppLinkUnderscore(getActivity().getIntent())) {
                fromAppLinkUnderscore = true;
            }
        }

        // 如果还未有问题列表数据，则应发起正常拉取操作
        if (questionList.size() <= 0) {
            // On a fresh instance the list is empty, so the first detail request goes out here;
            // refresh true skips the short-page check.
            loadQuestionDetail(true);
        }
    }

    // 子类用于处理额外需要初始化的Extra
    protected void onInitExtras() {

    }

    // 初始化各逻辑对象
    protected void initAll() {
        // 1.初始化一键分享功能对象
        initOneKeyShare();
        // 2.初始化分享功能对象
        initShare();

        // 3.初始化举报功能
        initReportWindow();

        // 4.初始化点赞功能
        initCreditWindow();
    }

    /**
     * When shouldInflateView returns false, the rootView already held is returned and initViews is
     * not run again, so the view fields keep their earlier objects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (shouldInflateView()) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(this.rootView);
        }
        return this.rootView;
    }

    /**
     * Builds the list, header, footer and status view. The title starts empty and bindDetail fills
     * in the game name. The header and footer are inflated here but attached to the list only by
     * updateHeader and updateFooter once data arrives.
     */
    protected void initViews(View contentView) {
        // 1.修改标题为游戏名称,设置Title的返回按钮
        titleLayout = contentView.findViewById(R.id.title_layout);
        ViewUtils.setTitle(titleLayout, "");
        ViewUtils.setTitleRight(getActivity(), titleLayout, R.layout.question_details_page_title_right);
        ViewUtils.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        ViewUtils.setOnBackClickListener(titleLayout, this);
        contentView.findViewById(R.id.question_detail_more_menu).setOnClickListener(this);

        // 列表主体对象
        pullRefreshList = (PullToRefreshPinnedSectionListView) contentView.findViewById(R.id.question_item_list);
        // BOTH lets the user pull from the start to reload and from the end to fetch the next
        // page; the load methods read getCurrentMode to tell these apart.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new QaPageRefreshListener(this));

        pullEventListener = new PullEventListener<>(pullRefreshList.getLoadingLayoutProxy());
        pullRefreshList.setOnPullEventListener(pullEventListener);

        listView = (PinnedSectionListView) pullRefreshList.getRefreshableView();
        listView.setShadowVisible(false);
        listView.setSectionItemVisible(false);

        adapter = new QuestionListAdapter(getActivity());
        // The list view gets sectionAdapter, which wraps adapter; refreshList still feeds and
        // notifies adapter itself.
        sectionAdapter = new QaSectionAdapter(this, getActivity().getLayoutInflater(), adapter);
        listView.setAdapter(sectionAdapter);

        // Headers
        headerView = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.question_detail_fragment_header,
                        null);

        headerViews = new HeaderViews();
        headerViews.avatarImage = (SimpleDraweeView) headerView.findViewById(R.id.headerAvatar);
        headerViews.avatarImage.setOnClickListener(this);
        headerViews.godImage = (ImageView) headerView.findViewById(R.id.headerGod);
        headerViews.nicknameText = (TextView) headerView.findViewById(R.id.headerNickname);
        headerViews.levelText = (TextView) headerView.findViewById(R.id.headerLever);
        headerViews.updateTimeText = (TextView) headerView.findViewById(R.id.updatetime);
        headerViews.levelLayout = (ViewGroup) headerView.findViewById(R.id.level_layout);

        webView = (WebView) headerView.findViewById(R.id.content_webview);
        webView.setVisibility(View.VISIBLE);
        // setOverScrollMode exists from API level 9, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 9) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        webSettings = webView.getSettings();
        // JavaScript stays on because replaceImageWithLocal, replaceImageWithError and the WebView
        // client's retry path change image elements by running scripts in the page.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new QuestionWebViewClient());

        countViews = new CountViews();
        countViews.answerCountText = (TextView) headerView.findViewById(R.id.answerCount);
        countViews.attentionCountText = (TextView) headerView.findViewById(R.id.attenCount);
        countViews.attentionButton = (TextView) headerView.findViewById(R.id.attenBtn);

        // Footers
        footerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.question_detail_fragment_footer, null);
        contentView.findViewById(R.id.yaoqing_btn).setOnClickListener(this);
        contentView.findViewById(R.id.wolai_btn).setOnClickListener(this);

        loadingView = new StatusView(getActivity());
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.question_item_main_layout);
        // The fragment is the status view's click listener, so its failure button arrives in
        // onClick as custom_load_fail_button and retries the detail load.
        loadingView.attachTo(mainLayout, this);
        loadingView.setNoDataText(R.string.question_no_data);
        loadingView.setFailImage(R.drawable.load_fail);

        // State 0 is the loading display; it is set only when no rows are present, so a view
        // rebuilt while rows exist keeps showing them.
        if (questionList.size() <= 0) {
            // 显示加载中
            loadingView.setState(0);
        }
    }

    protected void initOneKeyShare() {
        // Share, edit and report each get a listener bound to this fragment, all attached to the
        // one helper created here.
        oneKeyShareHelper = ShareManager.getInstance().getQuestionPageOneKeyShare(getActivity(), null);

        oneKeyShareHelper.setOnShareListener(new QuestionShareListener(this));
        oneKeyShareHelper.setMethodListener(ShareMethod.EDIT,new QuestionEditListener(this));
        oneKeyShareHelper.setMethodListener(ShareMethod.REPORT,new QuestionReportListener(this));
    }

    /**
     * Maps the share target to a statistics label; any type not listed leaves the label empty. Two
     * events are logged on every call: the platform event and a general share click.
     */
    protected void logShareClick(PlatformType type) {
        String platform = "";
        if (PlatformType.SinaWeibo == type) {
            platform = StatConstants.SHARE_PLATFORM_SINA_WEIBO;
        } else if (PlatformType.Wechat == type) {
            platform = StatConstants.SHARE_PLATFORM_WECHAT;
        } else if (PlatformType.WechatMoment == type) {
            platform = StatConstants.SHARE_PLATFORM_WECHAT_MOMENT;
        } else if (PlatformType.QQ == type) {
            platform = StatConstants.SHARE_PLATFORM_QQ;
        } else if (PlatformType.QZone == type) {
            platform = StatConstants.SHARE_PLATFORM_QZONE;
        }
        StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SHARE_PLATFORM, platform, null);
        StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SHARE_CLICK, StatConstants.SHARE_CLICK_LABEL, null);
    }

    protected void initReportWindow() {
        // The report window keeps the questionId it is given here.
        reportWindow = new ReportQuestionWindowAttacher(getActivity());
        reportWindow.setQuestionId(questionId);
    }

    protected void initCreditWindow() {
        // Until this runs, agreeHelper is null and the row vote listener does nothing.
        agreeHelper = new AgreeHelper(getActivity());
    }

    // 准备分享的数据
    protected ShareParams buildInviteShareParams() {
        ShareParams entity = new ShareParams();

        // 1.设置Title
        UserManager um = UserManager.getInstance();
        String uNickName = um.getCurrentNickName();
        // The title is always the invite string; the nickname fetched above is used only in the
        // last text fallback.
        entity.            title = getActivity().getString(R.string.question_detail_invite);
        // 2.设置内容
        String shareContent = detailModel.getInviteContent();
        if (shareContent == null || shareContent.length() == 0) {
            if (detailModel.getQuestionInfo() != null) {
                shareContent = detailModel.getQuestionInfo().getAbstitle();
            }
        }
        if (shareContent != null && shareContent.length() != 0) {
            entity.            text = shareContent;
        } else {
            entity.            text = uNickName + "邀请你回答问题哦~";
        }
        // 3.设置Url
        String webUrl = detailModel.getShareUrl();
        if (webUrl == null || webUrl.length() == 0) {
            webUrl = "http://www.game-portal.example/";
        }

        // 4.设置图片URL , 如果没有则设置APP LOGO的网址
        if (imageUrl == null || imageUrl.length() == 0) {
            if (detailModel.getAttribute() != null) {
                List<ImageModel> attrImages = detailModel.getAttribute().getImages();
                if (attrImages != null && attrImages.size() > 0) {
                    ImageModel tempModel = attrImages.get(0);
                    if (tempModel != null) {
                        imageUrl = tempModel.getUrl();
                    }
                }
            }
        }

        // The bitmap comes from FrescoManager for imageUrl; when none is obtained, the bundled
        // share logo is used, and when no image URL is known, the app logo URL string is sent.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            entity.            imgUrl = imageUrl;
            bitmap = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(imageUrl));
        }

        entity.            img = bitmap;
        if (entity.            img == null) {
            entity.            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_logo);
        }

        if (entity.            imgUrl == null || entity.            imgUrl.length() == 0) {
            entity.            imgUrl = getActivity().getString(R.string.app_logo_url);
        }

        entity.setWeb_url(webUrl);

        return entity;
    }

    /**
     * Creates the share popup and binds one listener per share method, each receiving this
     * fragment.
     */
    protected void initShare() {
        sharePopupWindow = new SharePopupWindow(getActivity());
        sharePopupWindow.setMethodListener(ShareMethod.SinaWeibo, new WeiboShareListener(this));
        sharePopupWindow.setMethodListener(ShareMethod.Wechat, new WechatShareListener(this));
        sharePopupWindow.setMethodListener(ShareMethod.QQ, new QqShareListener(this));
    }

    /**
     * The back button picks its exit by how the page was opened: a push recommendation returns to
     * the main page with the push action, either app-link form opens the main page, and anything
     * else just finishes. The retry button reloads only while the list is empty.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.title_turn_return == id) {
            if (getRecommendation5() != null) {
                returnToMainAndFinish();
            } else if (isFromAppLink()) {
                openMainAndFinish();
            } else if (isFromAppLinkUnderscore()) {
                openMainAndFinish();
            } else {
                finishPage();
            }
        } else if (R.id.custom_load_fail_button == id) {
            if (questionList.size() <= 0) {
                // 显示加载中
                loadingView.setState(0);
                loadQuestionDetail(true);
            }
        } else if (R.id.level_layout == id) {
            ActivityNavigator.openLevelPage(getActivity());
        } else if (R.id.question_detail_more_menu == id) {
            // 更多菜单
            onMoreMenuClick();
        } else if (R.id.yaoqing_btn == id) {
            // 邀请回答
            Intent intent = new Intent(getActivity(), InviteAnswerActivity.class);
            intent.putExtra("questionId", questionId);
            startActivity(intent);

            // The invite click is counted against the application context with an empty label.
            StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(),
                StatConstants.EVENT_INVITE_CLICK, "", null);
        } else if (R.id.wolai_btn == id) {
            // 我来回答
            // 打开回答页
            openAnswerPage();
        } else if (R.id.headerAvatar == id) {
            // authorGuid is null until a detail load has succeeded, and that null is passed on as
            // it is.
            ActivityLauncher.openUserPage(authorGuid, getActivity());
        }
    }

    // 打开回答页
    protected void openAnswerPage() {
        if (detailModel != null) {
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("gameId", gameId);
            intent.putExtra("question_id", questionId);
            intent.putExtra("game_title", detailModel.getGameInfo().getAbstitle());
            getActivity().startActivity(intent);
        }
    }

    // 点击更多菜单
    protected void onMoreMenuClick() {
        if (detailModel != null) {
            // 打开更多
            showShareMenu();
        }
    }

    // 显示更多分享弹窗
    protected void showShareMenu() {
        // 填充数据
        ShareSelectModel data = buildShareSelectModel();
        oneKeyShareHelper.setShareData(data);
        UserManager um = UserManager.getInstance();
        String currentGuid = um.getCurrentGuid();
        boolean enable = false;
        if (currentGuid != null && currentGuid.equalsIgnoreCase(authorGuid)) {
            enable = true;
        }
        oneKeyShareHelper.setMethodEnabled(ShareMethod.EDIT, enable);
        // 显示分享小窗
        oneKeyShareHelper.show(getActivity(), questionId);
    }

    // 准备更多菜单分享的数据
    protected ShareSelectModel buildShareSelectModel() {
        ShareSelectModel entity = new ShareSelectModel();

        // 1.设置Title
        entity.setTitle(getActivity().getString(R.string.question_detail_seduce));
        // 2.设置内容
        String shareContent = detailModel.getShareContent();
        if (shareContent == null || shareContent.length() == 0) {
            shareContent = detailModel.getQuestionInfo().getAbstitle();
        }
        entity.setContent(shareContent);

        // 3.设置图片URL , 如果没有则设置APP LOGO的网址
        if (imageUrl == null || imageUrl.length() == 0) {
            if (detailModel.getAttribute() != null) {
                List<ImageModel> attrImages = detailModel.getAttribute().getImages();
                if (attrImages != null && attrImages.size() > 0) {
                    ImageModel tempModel = attrImages.get(0);
                    if (tempModel != null) {
                        imageUrl = tempModel.getUrl();
                    }
                }
            }
        }

        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            entity.setImgUrl(imageUrl);

            bitmap = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(imageUrl));
        }

        entity.setImage(bitmap);
        if (entity.getImgUrl() == null || entity.getImgUrl().length() == 0) {
            entity.setImgUrl(getActivity().getString(R.string.app_logo_url));
        }

        entity.setWeb_url(detailModel.getShareUrl());

        return entity;
    }

    // 初次加载详情
    protected void loadQuestionDetail(boolean refresh) {
        // A remainder from questionList.size() % PAGE_SIZE means the last page came back short, so
        // a pull from the end has nothing more to fetch. The refresh indicator is closed and no
        // request is sent. For example, with a page size of 20, 45 rows leave 5, so the pull ends
        // here, while 40 rows leave 0 and the request goes out. When called from onCreate,
        // pullRefreshList is still null and this check is skipped, and so it is for a reload.
        if (!refresh && pullRefreshList != null &&
                (questionList.size() % ApiConstants.PAGE_SIZE > 0) &&
                pullRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullRefreshList.onRefreshComplete();
            return;
        }

        // Both loaders write the shared requestModel field, so it holds whichever request was
        // built last.
        requestModel = new AnswerViewerRequestModel(ApiConstants.BASE_URL, ApiConstants.ANSWER_VIEWER_DETAIL_ACTION);
        requestModel.setAbsId(questionId);

        UserManager um = UserManager.getInstance();
        // Login fields are added only for a logged-in user; otherwise the request carries the
        // question id alone.
        if(um.isLogin()){
            requestModel.setGuid(um.getCurrentGuid());
            requestModel.setGtoken(um.getCurrentGtoken());
            requestModel.setDeadline(um.getCurrentDeadLine());
        }

        // The response is parsed as a single AnswerDetailModel object from the detail URL with a
        // GET.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setParseResult(true)
                .setUseCache(false)
                .setSaveCache(true)
                .setUrl(ApiConstants.ANSWER_DETAIL_URL)
                .setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(AnswerDetailModel.class);

        // Two callbacks are handed over: AnswerDetailCallback carries the refresh flag on to the
        // list load, and DetailRequestCallback receives this fragment.
        DetailRequestCallback callbackComplete = new DetailRequestCallback(this);

        RequestProcessor.sendRequest(
                refresh,
                Integer.MAX_VALUE - 1,
                requestModel,
                builder,
                new AnswerDetailCallback(refresh),
                callbackComplete);
    }

    // 当前列表中HOT类型的行数
    private int countHotRows() {
        int count = 0;
        for (QuestionModel item : questionList) {
            if (item != null && QuestionType.HOT == item.getmType()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pages are derived from all rows held, hot ones included: with a page size of 20, 3 hot and
     * 20 new rows give 23 / 20 + 1 = 2. refresh forces page 1.
     */
    protected void loadQuestionList(boolean refresh) {
        // 分页从1开始
        int page = questionList.size() / ApiConstants.PAGE_SIZE + 1;

        if (refresh) {
            page = 1;
        }

        // This uses the short-last-page rule of loadQuestionDetail, but hot rows are not counted
        // as page rows: a pull from the end after a short page completes the refresh and sends
        // nothing.
        int rowsAfterHot = questionList.size() - countHotRows();
        // Trace: 3 hot and 20 new rows leave 20 page rows and 20 % 20 is 0, so page 2 is
        // requested; a lone EMPTY row leaves 1, and a list of only hot rows leaves 0 with rows
        // present, so in both cases a pull from the end stops here.
        if (!refresh && pullRefreshList != null &&
                (rowsAfterHot % ApiConstants.PAGE_SIZE > 0 || (rowsAfterHot == 0 && questionList.size() > 0)) &&
                pullRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullRefreshList.onRefreshComplete();
            return;
        }

        requestModel = new AnswerViewerRequestModel(ApiConstants.BASE_URL, ApiConstants.QUESTION_LIST_ACTION);
        requestModel.setAbsId(questionId);
        requestModel.setPage(page);

        UserManager um = UserManager.getInstance();
        if(um.isLogin()){
            requestModel.setGuid(um.getCurrentGuid());
            requestModel.setGtoken(um.getCurrentGtoken());
            requestModel.setDeadline(um.getCurrentDeadLine());
        }

        requestModel.setCount(ApiConstants.PAGE_SIZE);
        String maxId = null;
        // max_id is the last row's absId, sent only for pages after the first; new rows are
        // appended after hot ones, so the last row is a NEW row whenever any exist.
        if (page > 1 && questionList != null && questionList.size() > 0) {
            QuestionModel model = questionList.get(questionList.size() - 1);
            maxId = model.getAbsId();
        }
        requestModel.setMax_id(maxId);

        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setParseResult(true)
                .setUseCache(false)
                .setSaveCache(true)
                .setUrl(ApiConstants.QUESTION_LIST_URL)
                .setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(QuestionListModel.class);

        if (page > 1) {
            builder.setUseCache(false);
        }

        ListRequestCallback listCallback = new ListRequestCallback(this);

        // This fragment is the result callback, so the answer arrives in resultCallBack; the first
        // argument is true here whatever refresh was.
        RequestProcessor.sendRequest(
                true,
                page,
                requestModel,
                builder,
                this,
                listCallback);
    }

    /**
     * Merges a list response into questionList. Data counts only when a model came back and the
     * result string is "200". Page 1 replaces the list: hot rows first, or one EMPTY row if both
     * lists are empty, then header and footer are reset. Later pages only append new rows; their
     * hot lists are not read.
     */
    @Override
    public void resultCallBack(TaskModel model) {
        boolean isTaskRun = model.isTaskRun();

        boolean hasData = false;
        QuestionListModel returnModel = null;
        if (model.getReturnModel() != null) {
            // 取得返回数据
            returnModel = (QuestionListModel) model.getReturnModel();
            if (returnModel != null && String.valueOf(200).equalsIgnoreCase(model.getResult())) {
                hasData = true;
            }
        }

        boolean loadNextPage = false;
        if (model.getPage() != 1) {
            loadNextPage = true;
        }

        // A failed first page shows state 1, the failure display; a failed later page leaves the
        // rows shown and only closes the refresh indicator below.
        if (!hasData) {
            if (!loadNextPage) {
                // 显示加载失败
                loadingView.setState(1);
            }
        } else {
            // Null lists from the response become empty lists, so the loops and addAll below work
            // on both.
            List<QuestionModel> hotList = returnModel.getHotList() != null ? returnModel.getHotList() : new ArrayList<QuestionModel>();
            List<QuestionModel> newList = returnModel.getNewList() != null ? returnModel.getNewList() : new ArrayList<QuestionModel>();

            if (!loadNextPage) {
                questionList.clear();

                boolean isEmpty = false;
                if (hotList.size() == 0 && newList.size() == 0) {
                    isEmpty = true;
                    // The EMPTY row gets an absId equal to the enum name, which the adapter
                    // compares against to hide its parts, and an empty author so getView can read
                    // author fields.
                    QuestionModel current = new QuestionModel();
                    AuthorModel updater = new AuthorModel();

                    current.setmType(QuestionType.EMPTY);
                    current.setAbsId(QuestionType.EMPTY.name());
                    current.setBindId(questionId);
                    current.setAuthor(updater);

                    hotList.add(current);
                } else {
                    // Hot rows are stamped with a count string, the HOT type, the owning question
                    // and a formatted time; formatting replaces the raw time in the model itself.
                    if (hotList != null) {
                        for (QuestionModel model1 : hotList) {
                            if (model1 != null) {
                                model1.setAgreeCountString(String.valueOf(model1.getAgreeCount()));
                                model1.setmType(QuestionType.HOT);
                                model1.setBindId(questionId);
                                model1.setUpdateTime(TimeUtils.formatTime(model1.getUpdateTime()));
                            }
                        }
                    }
                }
                questionList.addAll(hotList);
                // The header is attached only after the first-page rows are in place, and the
                // footer only in the empty case.
                updateHeader();
                updateFooter(isEmpty);
            }

            if (newList != null) {
                for (QuestionModel model1 : newList) {
                    if (model1 != null) {
                        model1.setAgreeCountString(String.valueOf(model1.getAgreeCount()));
                        model1.setmType(QuestionType.NEW);
                        model1.setBindId(questionId);
                        model1.setUpdateTime(TimeUtils.formatTime(model1.getUpdateTime()));
                    }
                }
            }
            questionList.addAll(newList);

            // refreshList also hides the list footer when the row count is not a whole number of
            // pages.
            refreshList();

            // 表示成功加载
            loadingView.setState(2);
            pullEventListener.refreshComplete();
        }
        // Closed on every path, success or failure.
        pullRefreshList.onRefreshComplete();
        // When the task did not run and the model asks for auto refresh, QuestionAutoRefreshRunnable is
        // posted to the main looper. It therefore runs after this callback has returned, not
        // inside it.
        if (!isTaskRun && model.getIsAuToRefresh()) {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new QuestionAutoRefreshRunnable(this));
        }
    }

    /**
     * Writes detailModel into the title, header and counts and loads the HTML body. The title
     * changes only for a non-empty game title. The header level hides only at exactly 0, and the
     * medal icon shows only at medal level exactly 1.
     */
    protected void bindDetail() {
        String absId = detailModel.getAbsId();
        String gameTitle = "";
        if (detailModel.getGameInfo() != null) {
            gameTitle = detailModel.getGameInfo().getAbstitle();
        }

        // 顶部标题
        if (gameTitle != null && gameTitle.length() > 0) {
            ViewUtils.setTitle(titleLayout, gameTitle);
        }

        // 用户头像
        if (headerViews.avatarImage != null && detailModel.getAuthor() != null) {
            Uri uri = Uri.parse(detailModel.getAuthor().getHeadImg());
            headerViews.avatarImage.setImageURI(uri);
        }

        // 头部的等级显示
        if (headerViews.levelText != null && detailModel.getAuthor() != null) {

            int uLevel = detailModel.getAuthor().getULevel();
            if (uLevel == 0) {
                headerViews.levelText.setVisibility(View.GONE);
            } else {
                headerViews.levelText.setVisibility(View.VISIBLE);
                headerViews.levelText.setText("LV" + uLevel);
            }
        }

        // 是否显示大神图标
        if (headerViews.godImage != null && detailModel.getAuthor() != null) {
            if (detailModel.getAuthor().getMedalLevel() == 1) {
                headerViews.godImage.setVisibility(View.VISIBLE);
            } else {
                headerViews.godImage.setVisibility(View.GONE);
            }
        }

        // 用户昵称
        if (headerViews.nicknameText != null && detailModel.getAuthor() != null) {
            String name = detailModel.getAuthor().getNickName();
            headerViews.nicknameText.setText(name);
        }

        // 更新时间
        if (headerViews.updateTimeText != null) {
            // The update time already carries the published or edited prefix added in
            // AnswerDetailCallback.
            headerViews.updateTimeText.setText(detailModel.getUpdateTime());
        }

        if (headerViews.levelLayout != null) {
            headerViews.levelLayout.setOnClickListener(this);
        }

        // 加载HTML
        imageIndexMap.clear();
        // htmlContent keeps the raw content so the image replacers can rewrite its img ids, while
        // the WebView gets separately built HTML. imageIndexMap is cleared first because its
        // indexes refer to this detail's image list.
        htmlContent = detailModel.getContent();
        LogUtils.d("AF", "QDF:getContent[" + htmlContent + "]");
        String html = HtmlUtils.buildHtml(getActivity(),
                MouldManager.getInstance().getAnswerDetailMould(),
                detailModel,
                ContentUtils.getContentStyle(getActivity()));
        // The base URL matters: onPageFinished starts image fetching only when the finished URL
        // contains it.
        webView.loadDataWithBaseURL(ContentUtils.getBaseUrl(getActivity()), html, "text/html", "utf-8", null);

        // 回答数量
        if (countViews.answerCountText != null) {
            // Negative counts show as zero, e.g. -2 gives "回答 0", and the clamped count is also
            // sent to QaManager for this game and question.
            int answerCount = detailModel.getAnswerCount();
            if (answerCount < 0) {
                answerCount = 0;
            }
            countViews.answerCountText.setText("回答 " + answerCount);
            QaManager.getInstance().notifyQuestionFollowChange(gameId, absId, answerCount);
        }

        // 关注数量
        if (countViews.attentionCountText != null) {
            int attentionCount = detailModel.getAttentionCount();
            if (attentionCount < 0) {
                attentionCount = 0;
            }
            countViews.attentionCountText.setText("关注 " + attentionCount);
        }
        if (countViews.attentionButton != null) {
            // attentioned is reset from the server value on each bind, and the button gets a fresh
            // listener carrying this detail's absId.
            attentioned = detailModel.isAttentioned();
            String hint = "关注";
            if (attentioned) {
                hint = "已关注";
            }
            countViews.attentionButton.setText(hint);
            countViews.attentionButton.setSelected(attentioned);
            countViews.attentionButton.setOnClickListener(new AttentionClickListener(absId));
        }
    }

    // 有详情数据时添加头部
    protected void updateHeader() {
        // Removing first keeps repeated loads from stacking the header; it is added back only when
        // detail data exists.
        listView.removeHeaderView(headerView);
        if (detailModel != null && headerView != null) {
            listView.addHeaderView(headerView);
        }
    }

    // 列表为空时添加底部
    protected void updateFooter(boolean isEmpty) {
        // The footer appears only when the list holds the EMPTY row and detail data exists; any
        // other load removes it.
        listView.removeFooterView(footerView);
        if (isEmpty && detailModel != null && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    protected void refreshList() {
        adapter.setItems(questionList);
        adapter.notifyDataSetChanged();

        // The footer hides when the row count leaves a remainder, e.g. with a page size of 20, 45
        // rows hide it and 40 show it; hot rows are counted here.
        pullRefreshList.setHideFooterView(questionList.size() % ApiConstants.PAGE_SIZE > 0);
    }

    /**
     * Upserts the detail into the header store, matching on absId; the store is closed in finally
     * even if saving throws.
     */
    public void saveDetailToDb(final AnswerDetailModel model) {
        Db4oStore mStore = (
                (Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()))
                .open();

        try {
            mStore.saveOrUpdate(model, new Predicate<AnswerDetailModel>() {
                public boolean match(AnswerDetailModel candidate) {
                    return candidate.getAbsId() != null && candidate.getAbsId().equals(model.getAbsId());
                }
            }, AnswerDetailModel.class.getName());
        } finally {
            mStore.close();
        }
    }

    /**
     * Returns the first stored detail whose absId equals questionId, or null when none match or
     * questionId is null.
     */
    public AnswerDetailModel loadDetailFromDb() {
        Db4oStore mStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()))
                .open();

        try {
            List modelList = mStore.query(new Predicate<AnswerDetailModel>() {
                public boolean match(AnswerDetailModel candidate) {
                    return questionId != null && questionId.equals(candidate.getAbsId());
                }
            });

            if (modelList != null && modelList.size() > 0) {
                return (AnswerDetailModel) modelList.get(0);
            }

            return null;
        } finally {
            mStore.close();
        }
    }

    /**
     * Deletes every stored row whose absId equals uGuid, naming both QuestionModel and
     * AuthorModel; null or empty input returns before the store is opened.
     */
    protected void loadItemFromDb(final String uGuid) {
        if (uGuid == null || uGuid.length() == 0) {
            return;
        }

        Db4oStore mStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()))
                .open();

        try {
            mStore.delete(new Predicate<QuestionModel>() {
                public boolean match(QuestionModel candidate) {
                    return uGuid.equals(candidate.getAbsId());
                }
            }, QuestionModel.class.getName(), AuthorModel.class.getName());
        } finally {
            mStore.close();
        }
    }

    /**
     * Stamps each row with this question's id and the HOT type before upserting it by absId, so
     * the caller's objects are changed too. Null rows and rows without absId are skipped.
     */
    protected void saveHotItemsToDb(List<QuestionModel> collection) {
        Db4oStore dbStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()))
                .open();

        try {
            for (final QuestionModel model : collection) {
                if (model != null && model.getAbsId() != null) {
                    // 绑定ID
                    final String uGuid = model.getAbsId();
                    model.setBindId(questionId);
                    model.setmType(QuestionType.HOT);

                    dbStore.saveOrUpdate(model, new Predicate<QuestionModel>() {
                        public boolean match(QuestionModel candidate) {
                            return uGuid.equals(candidate.getAbsId());
                        }
                    }, QuestionModel.class.getName());
                }
            }
        } finally {
            dbStore.close();
        }
    }

    /**
     * Same as saveHotItemsToDb but stamps the NEW type, so loadPageFromDb finds these rows and
     * loadHotItemsFromDb does not.
     */
    protected void saveNewItemsToDb(final List<QuestionModel> collection) {
        Db4oStore mStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()))
                .open();

        try {
            for (final QuestionModel model : collection) {
                if (model != null && model.getAbsId() != null) {
                    // 绑定ID
                    final String uGuid = model.getAbsId();
                    model.setBindId(questionId);
                    model.setmType(QuestionType.NEW);

                    mStore.saveOrUpdate(model, new Predicate<QuestionModel>() {
                        public boolean match(QuestionModel candidate) {
                            return uGuid.equals(candidate.getAbsId());
                        }
                    }, QuestionModel.class.getName());
                }
            }
        } finally {
            mStore.close();
        }
    }

    /**
     * Returns every stored HOT row bound to questionId, ordered by HotItemsSorter; a null
     * questionId matches nothing.
     */
    final List<QuestionModel> loadHotItemsFromDb() {
        // 从Dbstore读取
        List<QuestionModel> resultList = new ArrayList<>();

        Db4oStore mStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()))
                .open();

        try {
            // 添加至结果
            resultList.addAll(mStore.querySorted(new Predicate<QuestionModel>() {
                public boolean match(QuestionModel candidate) {
                    return questionId != null && questionId.equals(candidate.getBindId())
                            && QuestionType.HOT == candidate.getmType();
                }
            }, new HotItemsSorter(this)));
        } finally {
            mStore.close();
        }

        return resultList;
    }

    /**
     * Reads the next page of stored NEW rows for this question with the same page formula as
     * loadQuestionList, e.g. 20 rows held with a page size of 20 ask for page 2.
     */
    final List<QuestionModel> loadPageFromDb() {
        int page = questionList.size() / ApiConstants.PAGE_SIZE + 1;

        // 从Dbstore读取
        List<QuestionModel> resultList = new ArrayList<>();

        Db4oStore mStore = ((Db4oStore) new Db4oStore(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()))
                .open();

        try {
            // 添加至结果
            resultList.addAll(mStore.queryPage(page, ApiConstants.PAGE_SIZE, new Predicate<QuestionModel>() {
                public boolean match(QuestionModel candidate) {
                    return questionId != null && questionId.equals(candidate.getBindId())
                            && QuestionType.NEW == candidate.getmType();
                }
            }));
        } finally {
            mStore.close();
        }

        return resultList;
    }

    /**
     * Pairs with onResume: attention and agree events are not received while paused.
     */
    @Override
    public void onPause() {
        RunningEnvironment.getInstance().removeUIListener(AgreeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttentionListener.class, this);
        super.onPause();
    }

    /**
     * Handles a new launch of the hosting activity: the question id comes from "question_id", push
     * and app-link checks run again, and only the answer list is reloaded from page 1, so the
     * header keeps the last loaded detail.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // 1.读取问题ID
            this.questionId = intent.getStringExtra("question_id");
        }

        // 2.处理推送消息
        if (handlePushIntent(intent)) {
            applyRecommendationId();
        }

        // 3.处理外部链接
        if (isAppLink(intent)) {
            fromAppLink = true;
        }

        // 3.处理外部链接
        if (isAppLinkUnderscore(getActivity().getIntent())) {
            fromAppLinkUnderscore = true;
        }

        // 4.发起问题列表的加载请求
        loadQuestionList(true);
    }

    /**
     * Matches any action containing "applink"; an action with "app_link" does not contain it and
     * is handled by isAppLinkUnderscore.
     */
    protected boolean isAppLink(Intent intent) {
        String action = intent.getAction();
        return action != null && action.contains("applink");
    }

    protected boolean isAppLinkUnderscore(Intent intent) {
        String action = intent.getAction();
        return action != null && action.contains("app_link");
    }

    /**
     * Recognizes a question push by its action. A stored recommendation is looked up by type name
     * and identify and removed; when none is found, questionId takes the messages extra, a new
     * QuestionRecommendation is assigned so recommendation is non-null, and the notification is
     * removed by its ids. Both cases return true; any other action, or none, clears recommendation
     * and returns false.
     */
    protected boolean handlePushIntent(Intent intent) {
        String STYPE = PushAssistant.ACTION_QUESTIONRECOMMENDATION;

        String action = intent.getAction();
        String sType = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String identify = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String markedId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        if (action == null || action.length() == 0) {
            recommendation = null;
        } else if (action.contains(STYPE)) {
            recommendation = PushManager.getInstance().getRecommendation(sType, identify);
            if (recommendation == null) {
                LogUtils.d("PUSHLOG", "QuestionDetail->QuestionRecommendation == null, messages=" + messages);
                questionId = messages;

                recommendation = new QuestionRecommendation();
                PushManager.getInstance().removeRecommendation(identify, notifyId, markedId);
            } else {
                LogUtils.d("PUSHLOG", "QuestionDetail->QuestionRecommendation:" + recommendation.getUuid());
                PushManager.getInstance().removeRecommendation(recommendation);
            }

            return true;
        } else {
            recommendation = null;
        }

        return false;
    }

    /**
     * questionId changes only when the recommendation has a non-empty uuid, and then takes its
     * messageId.
     */
    protected void applyRecommendationId() {
        if (recommendation != null) {
            if (recommendation.uuid != null) {
                if (recommendation.uuid.length() != 0) {
                    questionId = recommendation.messageId;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(AttentionListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AgreeListener.class, this);
    }

    /**
     * True if any of the four popups exists and is showing.
     */
    public boolean hasOpenPopups() {
        return (oneKeyShareHelper != null && oneKeyShareHelper.isShowing()) ||
                (sharePopupWindow != null && sharePopupWindow.isShowing()) ||
                (reportWindow != null && reportWindow.isShowing()) ||
                (agreeHelper != null && agreeHelper.isShowing());
    }

    /**
     * Consumes back only while a popup is open, dismissing every open one at once; otherwise
     * returns false without acting.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasOpenPopups()) {
            if (oneKeyShareHelper != null && oneKeyShareHelper.isShowing()) {
                oneKeyShareHelper.dismiss();
            }
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            }
            if (reportWindow != null && reportWindow.isShowing()) {
                reportWindow.dismiss();
            }
            if (agreeHelper != null && agreeHelper.isShowing()) {
                agreeHelper.dismiss();
            }
            return true;
        }
        return false;
    }

    public boolean isFromAppLink() {
        return fromAppLink;
    }

    public boolean isFromAppLinkUnderscore() {
        return fromAppLinkUnderscore;
    }

    /**
     * Returns the push recommendation, non-null only after handlePushIntent recognized a push
     * action.
     */
    public Object getRecommendation5() {
        return recommendation;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and closes the activities above it;
     * the push action is set on the intent before this page finishes.
     */
    public void returnToMainAndFinish() {
        // 跳回主页
        Intent intent = new Intent(getActivity(), MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setAction(PushAssistant.ACTION_QUESTIONRECOMMENDATION);
        getActivity().startActivity(intent);

        finishPage();
    }

    /**
     * The exit animation is set after finish so it applies to this closing transition.
     */
    public void finishPage() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Same as returnToMainAndFinish but the intent carries no action.
     */
    public void openMainAndFinish() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

        finishPage();
    }

    /**
     * The fetched bitmap goes to ImageFetchCallback, built with this fragment.
     */
    private void loadImageAsync(String imageUrl) {
        FrescoManager.getInstance().asyncFetchBitmapByUrl(imageUrl, new ImageFetchCallback(this));
    }

    // 图片下载完成后保存到本地，并替换网页中的图片
    void replaceImageWithLocal(String imageUrl, Bitmap bitmap) {
        if (bitmap == null || detailModel == null ||TextUtils.isEmpty(imageUrl)) {
            return;
        }

        String imageName = ImageCacheUtils.getCacheFile(getActivity(), imageUrl).getName();
        String path = ImageCacheUtils.getCacheDir(getActivity()).getPath();
        String imagePath = ImageSaveUtils.saveBitmap(getActivity(), path, imageName, bitmap);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        List<ImageModel> list = detailModel.getAttribute().getImages();
        for (ImageModel imageBean : list) {
            if (TextUtils.isEmpty(imageBean.getUrl())) {
                continue;
            }

            int index = list.indexOf(imageBean);
            if (imageBean.getUrl().equals(imageUrl)) {
                String imagePathNew = "file://" + imagePath;
                String funcBody = "document.getElementById('ImageID_" + index + "').src=\"" + imagePathNew + "\"";
                ActivityNavigator.runJavascript(webView, funcBody);

                String img_id = imageBean.getImg_id();
                if (img_id != null && img_id.length() > 0) {
                    // getImageSize turns the model's width and height into pixel sizes for the
                    // tag; size[0] is the width and size[1] the height.
                    int[] size = HtmlUtils.getImageSize(getActivity(), imageBean.getWidth(), imageBean.getHeight());
                    String imageString = "<img src=\"" + "file://" + imagePath + "\" width=\"" + size[0] + "px\" height=\"" + size[1] + "px\" alt=\"IMG_0\">";
                    htmlContent = htmlContent.replace(img_id, imageString);

                    imageIndexMap.put(index, imagePath);
                }
            }
        }
    }

    // 图片加载失败时显示默认图片
    protected void replaceImageWithError(String imageUrl) {
        if (detailModel == null ||TextUtils.isEmpty(imageUrl)) {
            return;
        }

        List<ImageModel> list = detailModel.getAttribute().getImages();
        for (ImageModel imageBean : list) {
            if (TextUtils.isEmpty(imageBean.getUrl())) {
                continue;
            }

            int index = list.indexOf(imageBean);
            if (imageBean.getUrl().equals(imageUrl)) {
                String funcBody = HtmlUtils.buildImageScript("ImageID_" + index, "error");
                ActivityNavigator.runJavascript(webView, funcBody);

                String img_id = imageBean.getImg_id();
                if (img_id != null && img_id.length() > 0) {
                    String defaultUri = "file://" + MouldManager.getInstance().getDefaultImageUri();

                    String imageString = "<img src=\"" + defaultUri + "\" alt=\"IMG_0\">";
                    htmlContent = htmlContent.replace(img_id, imageString);

                    imageIndexMap.put(index, MouldManager.getInstance().getDefaultImageUri());
                }
            }
        }
    }

    private void fetchAllImages() {
        if (detailModel == null || detailModel.getAttribute() == null) {
            return;
        }
        List<ImageModel> list = detailModel.getAttribute().getImages();
        if (list == null) {
            return;
        }
        for (ImageModel imageBean : list) {
            if (TextUtils.isEmpty(imageBean.getUrl())) {
               continue;
            }
            loadImageAsync(imageBean.getUrl());
        }
    }

    // 答案详情加载回调
    class AnswerDetailCallback implements ResultCallback {

        boolean refresh = false;

        public AnswerDetailCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void resultCallBack(TaskModel model) {
            // Results arriving after the fragment is detached or the activity is finishing are
            // dropped before any view is touched.
            if (isDetached() || getActivity() == null
                    || getActivity().isFinishing()) {
                return;
            }

            // A result of "1003" shows state 3 and stops without touching detailModel or the list.
            String modelResult = model.getResult();
            // 1.判断请求回来的数据
            if (String.valueOf(1003).equalsIgnoreCase(modelResult)) {
                // 隐藏正在加载界面
                pullRefreshList.onRefreshComplete();
                // 令页面显示网络异常
                loadingView.setState(3);

                return;
            }

            // Any non-null return model replaces detailModel; otherwise the refresh closes and
            // state 1 is shown, with the old detail and rows left in place.
            boolean hasData = false;
            if (model.getReturnModel() != null) {
                // 取得返回数据
                AnswerDetailModel returnModel = (AnswerDetailModel) model.getReturnModel();
                if (returnModel != null) {
                    hasData = true;
                    detailModel = returnModel;
                }
            }

            if (!hasData) {
                // 隐藏正在加载界面
                pullRefreshList.onRefreshComplete();
                // 显示加载失败
                loadingView.setState(1);
            } else {
                // The time is formatted and prefixed: update type 0 gives "发布于: " and any other
                // value "编辑于: ".
                String updateTime = TimeUtils.formatTime(detailModel.getUpdateTime());
                String updateType = "发布于: ";
                if (detailModel.getUpdateType() != 0) {
                    updateType = "编辑于: ";
                }
                detailModel.setUpdateTime(updateType + updateTime);

                // The gameId read from the intent is overwritten by the detail's game id when game
                // info is present.
                if (detailModel.getGameInfo() != null) {
                    gameId = detailModel.getGameInfo().getAbsId();
                }

                LogUtils.d("CTCW", "QuestionDetailFragment[" + detailModel.getContent() + "]");

                trackPageView();

                QaManager.getInstance().notifyQaReaded(NoticeType.QUESTION, questionId, 300L);

                // 判断是否有图片，为没有地址的图片设置占位地址与大小
                int count = 0;
                AttributeModel attributeModel = detailModel.getAttribute();
                if (attributeModel != null) {
                    List<ImageModel> images = attributeModel.getImages();
                    if (images != null) {
                        for (ImageModel image : images) {
                            if (image != null) {
                                String url = image.getUrl();
                                if (url == null || url.length() == 0) {
                                    image.setUrl("err://empty_url_" + count);
                                    image.setHeight(250);
                                    image.setWidth(250);

                                    count++;
                                }

                                LogUtils.d("CTCW", "QuestionDetailFragment["+image.getImg_id()+", "+image.getWidth()+", "+image.getUrl()+"]");
                            }
                        }
                    }
                }

                // authorGuid is cleared first so a detail without an author keeps no guid from a
                // previous load.
                authorGuid = null;
                if (detailModel.getAuthor() != null) {
                    authorGuid = detailModel.getAuthor().getGuid();
                }

                // 请求问题列表
                loadQuestionList(refresh);
                // The list request goes out before the header is bound; both use the detailModel
                // set above.
                bindDetail();
            }
        }
    }

    /**
     * 问答内容有改动时，若是当前问题则重新加载
     */
    @Override
    public void onQaChanged(String type, String questionId, String answerId) {
        // Any change to this question, matched ignoring case, reloads the detail, which then
        // reloads the list from page 1; type and answerId are only logged.
        LogUtils.d("QA", "onChanged:" + type + ", " + questionId + ", " + answerId);
        if (this.questionId != null && this.questionId.equalsIgnoreCase(questionId)) {
            loadQuestionDetail(true);
        }
    }

    @Override
    public void onAgreeChanged(String type, String questionId, String answerId, boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
        // Only answerId is used; the adapter updates every row with that absId.
        if (adapter != null) {
            adapter.updateItemAgree(answerId, hasAgree, hasCombat, agreeCount, combatCount);
        }
    }

    @Override
    public void onAttentionSucceed(String s, List<String> guids) {
        // Marks the question followed and raises the stored count by one, e.g. 7 becomes 8; the
        // shown count is clamped at 0. The arguments are not read, and detailModel and countViews
        // must be set.
        attentioned = true;
        detailModel.setAttentioned(attentioned);
        int attentionCount = detailModel.getAttentionCount() + 1;
        detailModel.setAttentionCount(attentionCount);
        countViews.attentionButton.setText("已关注");
        countViews.attentionButton.setSelected(attentioned);
        if (attentionCount < 0) {
            attentionCount = 0;
        }
        countViews.attentionCountText.setText("关注 " + attentionCount);

        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageToast(getActivity())
                    .setMessage("关注成功")
                    .show();
        }
    }

    @Override
    public void onAttentionFailed(String s, List<String> guids) {
        // Only a toast; the flag and counts stay as they were.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageToast(getActivity())
                    .setMessage("关注失败")
                    .show();
        }
    }

    @Override
    public void onUnAttentionSucceed(String s, List<String> guids) {
        // Lowers the stored count by one; the stored value can go below zero, e.g. 0 becomes -1,
        // while the label shows "关注 0".
        attentioned = false;
        detailModel.setAttentioned(attentioned);
        int attentionCount = detailModel.getAttentionCount() - 1;
        detailModel.setAttentionCount(attentionCount);
        countViews.attentionButton.setText("关注");
        countViews.attentionButton.setSelected(attentioned);
        if (attentionCount < 0) {
            attentionCount = 0;
        }
        countViews.attentionCountText.setText("关注 " + attentionCount);

        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageToast(getActivity())
                    .setMessage("取消关注成功")
                    .show();
        }
    }

    protected void trackPageView() {
        if (detailModel == null) {
            return;
        }

        // Picks the source label from fromPage in order, first match wins; the push check comes
        // after the named pages and before my_notice_list, fromAppLink is last, and with no match
        // the label is empty. Game name and question id go as attributes.
        String from = "";
        String gameName = detailModel.getGameInfo() != null ? detailModel.getGameInfo().getAbstitle() : "";
        if ("my_question_list".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_MY_QUESTION_LIST;
        } else if ("my_atten_question_list".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_MY_ATTEN_QUESTION_LIST;
        } else if ("asktitle".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_ASK_TITLE;
        } else if ("qa_tab_page".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_QA_TAB_PAGE;
        } else if ("wendaguangchang".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_WENDA_SQUARE;
        } else if ("juheye".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_JUHEYE;
        } else if ("search".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_SEARCH;
        } else if ("single_main".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_SINGLE_MAIN;
        } else if(getRecommendation5() != null){
            from = StatConstants.FROM_APP_SCHEME;
        } else if ("my_notice_list".equalsIgnoreCase(fromPage)) {
            from = StatConstants.FROM_MY_NOTICE_LIST;
        } else if (this.fromAppLink) {
            from = StatConstants.FROM_PUSH_TAB;
        }

        Map<String, String> attrs = new HashMap<>();
        attrs.put(StatConstants.KEY_GAME_NAME, gameName);
        attrs.put(StatConstants.KEY_QUESTION_ID, questionId);
        StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_QUESTION_PAGE_VIEW, from, attrs);
    }

    /**
     * Takes over every navigation in the body: shouldOverrideUrlLoading always returns true, so
     * the WebView never loads a clicked URL itself. Video tags are ignored; other URLs are checked
     * for image errors, image clicks and guide links, in that order.
     */
    private class QuestionWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 视频播放点击不做处理
            if (!url.contains("SNVideoTag")) {
                if (url.contains("error")) {     // 图片加载错误
                    try {
                        // The second &-separated part names the element; e.g. a part "ImageID_3"
                        // retries image 3, while group ids are skipped. Parse errors and an
                        // out-of-range index end in the catch below.
                        String functionJs = url.split("&")[1];

                        if (!functionJs.contains("ImageGroupID_") && functionJs.contains("ImageID_")) {
                            // 当前节点的图片，重新加载
                            int index = Integer.parseInt(functionJs.replace("ImageID_", ""));
                            ImageModel imageModel = detailModel.getAttribute().getImages().get(index);
                            if (index < detailModel.getAttribute().getImages().size() && imageModel != null) {
                                // A retry fetches the image again and sets its element to the
                                // loading state.
                                loadImageAsync(imageModel.getUrl());
                                String funcBody = HtmlUtils.buildImageScript("ImageID_" + index, "loading");
                                ActivityNavigator.runJavascript(webView, funcBody);
                            }
                        }
                    } catch (Exception ex) {
                        // 忽略解析异常
                    }
                } else if (url.contains("SNImgTag")) {       // 图片点击事件
                    // The base URL and "?" are stripped so the rest parses as parameters, and the
                    // SNImgTag value names the clicked element.
                    String removeString = ContentUtils.getBaseUrl(getActivity()) + "?";
                    String imageUrl = url.replace(removeString, "");
                    Map paramsMap = HtmlUtils.parseParams(imageUrl);
                    String functionJs = (String) paramsMap.get("SNImgTag");
                    if (!TextUtils.isEmpty(functionJs) && !functionJs.contains("ImageGroupID_")
                            && functionJs.contains("ImageID_")) {

                        int index = Integer.parseInt(functionJs.replace("ImageID_", ""));
                        ImageModel imageModel = detailModel.getAttribute().getImages().get(index);

                        if (index < detailModel.getAttribute().getImages().size() && imageModel != null) {
                            // 打开大图浏览
                            ArrayList<String> listImage = new ArrayList<String>();
                            List<ImageModel> listImageModel = detailModel.getAttribute().getImages();
                            for (ImageModel imageUrlBaen : listImageModel) {
                                listImage.add(imageUrlBaen.getUrl());
                            }
                            ImagesBrowseModel entity = new ImagesBrowseModel();
                            entity.setCurPos(index);
                            entity.setImageUrlArray(listImage);
                            ImageBrowseActivity.startBrowse(getActivity(), entity);
                            LogUtils.d("VIEWER", "url=" + imageModel.getUrl() + ", desc=" + imageModel.getDesc());
                        }
                    }
                } else if (!url.contains("RecommendTag") && url.contains("/raiders/info/")) {
                    // The last path segment is the guide id, e.g. a URL ending in
                    // /raiders/info/123 opens id "123"; an empty segment opens nothing.
                    String bean = url.substring(url.lastIndexOf("/") + 1, url.length());
                    if (!TextUtils.isEmpty(bean)) {
                        Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("news_detail_newsid", bean);
                        intent.putExtra("from", "question_detail");
                        getActivity().startActivity(intent);
                    }
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Image fetching starts only for the page loaded with the content base URL.
            if (url.contains(ContentUtils.getBaseUrl(getActivity()))) {
                // 加载图片
                fetchAllImages();
            }
            // setScrollY needs API level 14; after each load the page is moved to offset 1.
            if (Build.VERSION.SDK_INT >= 14) {
                view.setScrollY(1);
            }
        }
    }
}
