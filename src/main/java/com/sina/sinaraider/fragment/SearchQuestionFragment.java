/*
 * Shows question search results in a pull-to-refresh list and keeps them current. search(), a pull
 * or a retry calls loadNextPage, which sends the current page, page size, keyword, lastId and
 * search type to SearchRequestManager with a QuestionSearchCallback. That callback fills
 * questionList, advances the paging fields and switches between the result, empty and fail views.
 * The adapter renders questionList directly, so each change to it must be followed by
 * notifyDataSetChanged. Question change and count events update counts in place, with listeners
 * registered in onCreate and removed in onDestroy.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QuestionChangeListener;
import com.sina.sinaraider.usercredit.QuestionCountListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchQuestionFragment extends BaseSearchFragment implements View.OnClickListener, QuestionChangeListener, QuestionCountListener {
    /**
     * Created in initViews and null until the view is first inflated, which is why the callback
     * checks it before notifying.
     */
    QuestionAdapter adapter;
    /**
     * The code sets state 0 before a load, 1 on a failed request and 2 once a response or a blank
     * keyword has been handled.
     */
    StatusView failLayoutHelper;
    PullToRefreshListView listView;
    PullEventListener<ListView> loadingLayoutHelper;
    /**
     * Owns the search page and the game list; set in onCreate from getParentFragment.
     */
    SearchResultFragment parentFragment;
    /**
     * Backing list for the adapter; first-page responses replace it and later pages append to it.
     */
    List<SearchQuestionItemModel> questionList = new ArrayList<>();
    /**
     * The last non-empty response; while it is null, search() always loads and the fail button
     * retries.
     */
    SearchResultModel searchResult;
    SearchActivity searchActivity;
    private FrameLayout searchFailLayout;
    private TextView addQuestionText;
    private TextView noResultText;
    /**
     * Set to null by the callback when a first-page response brings no games.
     */
    SearchGameItemModel gameItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchActivity = (SearchActivity) getActivity();
        parentFragment = (SearchResultFragment) getParentFragment();
        // Each add here has a matching remove in onDestroy, so the environment stops calling this
        // fragment once it is destroyed.
        RunningEnvironment.getInstance().addUIListener(QuestionChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QuestionCountListener.class, this);
        initData();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(QuestionCountListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(QuestionChangeListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When shouldInflateView returns false, the existing rootView is returned and initViews is
        // skipped, so adapters and listeners are not created a second time.
        if (!shouldInflateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.search_question_result_fragment, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        resultView = ((ViewGroup) rootView.findViewById(R.id.layout_result));
        emptyView = ((ViewGroup) rootView.findViewById(R.id.layout_no_result));
        listView = ((PullToRefreshListView) rootView.findViewById(R.id.list));
        adapter = new QuestionAdapter();
        noResultText = ((TextView) rootView.findViewById(R.id.tv_no_game_found));
        addQuestionText = ((TextView) rootView.findViewById(R.id.tv_add_question));
        addQuestionText.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new QuestionRefreshListener(this));
        listView.getRefreshableView().setOnScrollListener(new ListScrollListener(this));
        loadingLayoutHelper = new PullEventListener<>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(loadingLayoutHelper);
        searchFailLayout = ((FrameLayout) rootView.findViewById(R.id.search_result_fail_layout));
        failLayoutHelper = new StatusView(getActivity());
        failLayoutHelper.init(searchFailLayout, this);
        // Starts in state 0. A keyword of only spaces, such as "  ", becomes "" once spaces are
        // removed, so it is treated like null: state 2 and hideContent.
        failLayoutHelper.setState(0);
        if ((keyword == null) || (keyword.replace(" ", "").equals(""))) {
            failLayoutHelper.setState(2);
            hideContent();
        }
    }

    private void initData() {
    }

    /**
     * Reloads only when there is no result yet, when forceRefresh is set, or when key differs from
     * the current keyword; repeating the same key with a result present does nothing. Each branch
     * stores the keyword before loading so the request uses it.
     */
    public void search(String key, String searchType, boolean forceRefresh) {
        if (searchResult == null) {
            super.setKeyword(key, searchType);
            loadNextPage();
        } else if (forceRefresh) {
            super.setKeyword(key, searchType);
            loadNextPage();
        } else if (!key.equals(keyword)) {
            super.setKeyword(key, searchType);
            loadNextPage();
        }
    }

    /**
     * Requests whatever page, lastId and keyword are stored at the moment; callers reset paging
     * first when they want page 1.
     */
    final void loadNextPage() {
        requestSearchResult();
    }

    public void requestSearchResult() {
        // A new callback is made for each request, and it ignores responses whose keyword no
        // longer matches, so overlapping requests do not mix their results.
        SearchRequestManager.getInstance().searchQuestions(page, pageSize, keyword, lastId, searchType, new QuestionSearchCallback(this));
    }

    final void showNoResultText() {
        // Before initViews has run there is no text view, and nothing is done.
        if (noResultText != null) {
            String text = "呀~没有找到与 “" + keyword + "” 相关的内容\n去提问，让大家齐心协力帮你解决";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Pattern.quote keeps regex characters in the keyword literal, so the quoted keyword
            // is matched as plain text and each occurrence gets the search bar colour.
            Pattern p = Pattern.compile(Pattern.quote("“" + keyword + "”"));
            Matcher m = p.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.search_bar_bg_color)), start, end, 33);
            }
            noResultText.setText(builder);
        }
    }

    @Override
    public String getSearchType() { return getTitle(); }

    @Override
    public String getTitle() {
        return "问题";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.custom_load_fail_button) {
            // The fail button retries only while nothing has loaded; once a result exists it does
            // nothing.
            if (searchResult == null) {
                failLayoutHelper.setState(0);
                loadNextPage();
            }
        } else if (id == R.id.tv_add_question) {
            parentFragment.addQuestion();
        }
    }

    @Override
    public void onQuestionFollowChange(String gameId, String questionId, int count) {
        boolean flag = false;
        LogUtils.d("RC", "onQuestionFollowChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + count);

        // Sets the answer count on the first question whose id matches, ignoring case, and
        // refreshes the list only when one matched.
        Iterator<SearchQuestionItemModel> iterator = questionList.iterator();
        while (iterator.hasNext()) {
            SearchQuestionItemModel model = iterator.next();
            if (!model.getAbsId().equalsIgnoreCase(questionId))
                continue;
            model.setAnswerCount(count);
            flag = true;
            break;
        }

        if (flag) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + count);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuestionAttentionChange(String gameId, String questionId, int orientation) {
        boolean flag = false;
        LogUtils.d("RC", "onQuestionAttentionChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", factor=" + orientation);

        Iterator<SearchQuestionItemModel> iterator = questionList.iterator();
        while (iterator.hasNext()) {
            SearchQuestionItemModel model = iterator.next();
            if (!model.getAbsId().equalsIgnoreCase(questionId)) {
                continue;
            }
            // A negative stored count is left alone and the scan moves on. Otherwise orientation
            // is added and the sum is floored at zero: 3 plus -1 gives 2, and 0 plus -1 gives 0.
            int people = model.getAttentionCount();
            if (people < 0) {
                continue;
            }
            people = people + orientation;
            if (people <= 0) {
                people = 0;
            }
            model.setAttentionCount(people);
            flag = true;
            break;
        }

        if (flag) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", factor=" + orientation);
            adapter.notifyDataSetChanged();
        }
    }

    class QuestionAdapter extends BaseAdapter {
        final SearchQuestionFragment fragment = SearchQuestionFragment.this;

        @Override
        public int getCount() {
            return questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return questionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they change when the list is reloaded.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionViewHolder viewHolder = null;
            SearchQuestionItemModel data = questionList.get(position);
            // Row views are recycled. A new view stores its holder in the tag and a reused view
            // returns that holder, so findViewById runs once per row view.
            if (convertView == null) {
                viewHolder = new QuestionViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_question_list_adapter, null);
                viewHolder.gameNameText = ((TextView) convertView.findViewById(R.id.tv_game_name));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_title));
                viewHolder.attentionCountText = ((TextView) convertView.findViewById(R.id.attention_Count));
                viewHolder.answerCountText = ((TextView) convertView.findViewById(R.id.answer_Count));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (QuestionViewHolder) convertView.getTag();
            }
            viewHolder.titleText.setText(data.getAbstitle());
            viewHolder.gameNameText.setText(data.getGameTitle());
            // Counts are joined to an empty string so setText receives text; a bare int would be
            // taken as a resource id.
            viewHolder.attentionCountText.setText("" + data.getAttentionCount());
            viewHolder.answerCountText.setText("" + data.getAnswerCount());
            // The click listener is replaced on each bind, so a recycled row opens the question it
            // currently shows.
            convertView.setOnClickListener(new QuestionItemClickListener(this, data));
            return convertView;
        }

        class QuestionViewHolder {
            TextView gameNameText;
            TextView titleText;
            TextView attentionCountText;
            TextView answerCountText;
        }
    }

}
