/*
 * Hosts the search screen: a search box above a frame that shows either the history child fragment
 * or the result child fragment. Options come from the launching intent in onCreate. onCreateView
 * inflates the layout, binds the box listeners, places the history fragment and starts a
 * background load of stored records. Typing swaps the children through SearchTextWatcher, and the
 * search key saves the keyword and searches. Worker threads report back through handler, which
 * pushes loaded records into the history fragment.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SearchFragment
        extends BaseFragment
        implements View.OnClickListener {
    EditText searchEdit;
    ImageView clearView;
    private TextView cancelView;
    private ViewGroup frameContent;
    /**
     * Set by applyFromType only for from values 2 and 3; any other value leaves it at 0.
     */
    private int fromType;
    private String defaultKeyword;
    SearchHistoryFragment historyFragment;
    private SearchResultFragment resultFragment;
    private boolean needSearchGame = false;
    /**
     * Matches the default used when the intent carries no from extra.
     */
    private int from = 2;
    private String hintText = "";
    /**
     * Trimmed box text, rewritten by SearchTextWatcher on each change and passed to performSearch.
     */
    String keyword = "";
    /**
     * Stays 1 unless the intent's search_type extra says otherwise; it is passed to the result
     * fragment on every search.
     */
    private int searchType = 1;

    /**
     * Both stay null unless the intent sets them, and relatedGameId is replaced by QaManager's
     * game id while search is restricted.
     */
    private String relatedGameName = null;
    private String relatedGameId = null;

    public String getRelatedGameId() {
        return this.relatedGameId;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public int getSearchType() {
        return this.searchType;
    }

    public void setSearchType(int type) {
        this.searchType = type;
    }

    public String getRelatedGameName() {
        return this.relatedGameName;
    }

    public int getFromType() {
        return this.fromType;
    }

    private void focusSearchInput() {
        // Focus is requested at once, but the keyboard is shown 600 ms later by
        // ShowKeyboardRunnable posted on handler, after onCreateView has returned the view.
        final long keyboardDelayMillis = 600L;
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        handler.postDelayed(new ShowKeyboardRunnable(this), keyboardDelayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read here, before onCreateView, so the hint choice and search options
        // in initViews see them.
        readIntentExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needsViewCreation says no, the existing rootView is returned as is and no listeners
        // are bound a second time.
        if (!this.needsViewCreation()) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.search_fragment, container, false);

        initViews();
        focusSearchInput();
        return this.rootView;
    }

    private void readIntentExtras() {
        Intent intent = this.getActivity().getIntent();
        from = intent.getIntExtra("from", 2);
        needSearchGame = intent.getBooleanExtra("need_search_game", false);
        defaultKeyword = intent.getStringExtra("default_keyword");
        searchType = intent.getIntExtra("search_type", 1);
        relatedGameName = intent.getStringExtra("search_game_related_game");
        relatedGameId = intent.getStringExtra("search_game_related_game_id");
        applyFromType(from);
        // This check runs after the extras are read, so a restricted game id replaces any id the
        // intent passed.
        if (QaManager.getInstance().isSearchRestricted()) {
            relatedGameId = QaManager.getInstance().getSearchRestricGameId();
        }
    }

    public boolean isNeedSearchGame() {
        return needSearchGame;
    }

    private void initViews() {
        View view = this.rootView.findViewById(R.id.home_top_har);
        if (QaManager.getInstance().isMiSeriesStyle()) {
            view.setBackgroundResource(R.drawable.mi_series_bg);
        } else {
            view.setBackgroundResource(R.color.title_view_back);
        }
        cancelView = (TextView) this.rootView.findViewById(R.id.cancel_tv);
        searchEdit = (EditText) this.rootView.findViewById(R.id.search_edit);
        // Under restricted search, the hint comes from a string resource and hintText keeps its
        // empty default.
        if (QaManager.getInstance().isSearchRestricted()) {
            searchEdit.setHint(this.getActivity().getResources().getString(R.string.string_default_search));
        } else {
            if (needSearchGame) {
                hintText = "搜索游戏、攻略、问题";
            } else {
                hintText = "搜索攻略或问题";
            }
            searchEdit.setHint(hintText);
        }
        clearView = (ImageView) this.rootView.findViewById(R.id.search_cleardata_imageview);
        frameContent = (ViewGroup) this.rootView.findViewById(R.id.frame_content);
        // defaultKeyword only resets the hint; it is never written into the box.
        if (defaultKeyword != null) {
            searchEdit.setHint(hintText);
        }
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        // The history fragment must exist before loadHistory starts, because SearchHandler later
        // calls historyFragment.setHistory and refreshList.
        bindListeners();
        showHistoryFragment();
        loadHistory();
    }

    final void showHistoryFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The child is swapped in when the tag is missing or no instance is held. The instance is
        // reused, so its history survives a hide and show.
        if (fragmentManager.findFragmentByTag("searchHistoryFragment") == null || historyFragment == null) {
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
            }
            fragmentTransaction.replace(R.id.frame_content, historyFragment, "searchHistoryFragment");
            // commitAllowingStateLoss lets the swap run even after the fragment state has been
            // saved, at the cost of its not being restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    final void hideHistoryFragment() {
        // No transaction is made once the activity is gone or finishing.
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        if (historyFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The history instance is kept, unlike the result fragment's, so SearchHandler can
            // still call into it while it is off screen.
            fragmentTransaction.remove(historyFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    final void showResultFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag string must match the one used in replace below, or a new transaction runs on
        // every call.
        if (fragmentManager.findFragmentByTag("searchReusltFragment") == null || resultFragment == null) {
            if (resultFragment == null) {
                resultFragment = new SearchResultFragment();
            }
            fragmentTransaction.replace(R.id.frame_content, resultFragment, "searchReusltFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    final void hideResultFragment() {
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        if (resultFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(resultFragment);
            // Dropping the reference makes the next showResultFragment create a fresh result
            // fragment.
            resultFragment = null;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void recordKeyword() {
        // Example: box text "  abc " is saved as "abc", while "   " trims to empty and nothing is
        // saved.
        String keywordTemp = (TextUtils.isEmpty(this.searchEdit.getText().toString()))
                ? "" : (this.searchEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(keywordTemp)) {
            new Thread(new SaveRecordRunnable(this, keywordTemp)).start();
        }
    }

    /**
     * Each call stores a new record stamped with the current time in milliseconds; repeated
     * keywords go to SearchHistoryManager as separate records.
     */
    public void saveHistoryRecord(String keyword) {
        SearchHistoryModel model = new SearchHistoryModel();
        model.setRecordName(keyword);
        model.setRecordTime(Calendar.getInstance().getTimeInMillis());
        SearchHistoryManager.getInstance().saveRecord(model);
    }

    /**
     * Results come back as handler message 0 from the worker thread, handled by SearchHandler.
     */
    public void loadHistory() {
        new Thread(new LoadHistoryRunnable(this)).start();
    }

    /**
     * Replaced by LoadHistoryRunnable on a worker thread and read by SearchHandler when message 0
     * arrives.
     */
    List<SearchHistoryModel> history = new ArrayList<SearchHistoryModel>();

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * this fragment.
     */
    Handler handler = new SearchHandler(this);

    private void bindListeners() {
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.setOnTouchListener(new EmptyTouchListener(this));
    }

    /**
     * Field initializers run at construction, so both listeners exist before initViews calls
     * bindListeners.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * Only 2 and 3 are copied; other values hit the empty default and fromType keeps its current
     * value.
     */
    private void applyFromType(int type) {
        switch (type) {
            case 2:
                fromType = 2;
                break;
            case 3:
                fromType = 3;
                break;
            default:
        }
    }

    /**
     * Trimmed text from before each change, set in beforeTextChanged; comparing it to the new
     * trimmed text skips edits that only add or remove surrounding spaces.
     */
    String lastText;

    /**
     * Does nothing before the view exists. Setting the text fires SearchTextWatcher, so a
     * non-empty key starts a search, and the cursor moves to the end; key must not be null.
     */
    public void setKeyword(String key) {
        if (this.searchEdit != null) {
            searchEdit.setText(key);
            searchEdit.setSelection(key.length());
        }
    }

    /**
     * Order matters: showResultFragment creates resultFragment when it is null, so search can only
     * be called after it.
     */
    public void performSearch(String text) {
        hideHistoryFragment();
        showResultFragment();
        resultFragment.search(this.getSearchType(), text, relatedGameId, true);
    }

    @Override
    public void onClick(View view) {
        // The clear button empties the box, which makes SearchTextWatcher bring back the history
        // list.
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            exitSearch();
        } else if (id == R.id.search_cleardata_imageview) {
            searchEdit.setText("");
            if (defaultKeyword != null) {
                searchEdit.setHint(hintText);
            }
        }
    }

    /**
     * The activity is finished first with its exit animation, then the keyboard is hidden using
     * the focused view's window token.
     */
    private void exitSearch() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
        InputMethodManager im = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // The names the history rows call these under. A tapped record is put in the box, saved again
    // (recordKeyword reads the box) and searched.
    public void setSearchText(String text) { setKeyword(text); }
    public void loadNextPage() { recordKeyword(); }
    public void startSearch(String text) { performSearch(text); }
    /** After a delete: the history list is redrawn, and with none left the result page takes its place. */
    public void showNoResultText() { handler.sendEmptyMessage(0); }
}
