/*
 * Shows one classification as a tabbed pager of ClassifyListFragment pages, with search and ask
 * buttons in the title bar. onCreate reads the game id, titles and classification model from the
 * activity intent into two index-aligned lists of titles and pages. onCreateView then builds the
 * views and hands those same list objects to the inner pager adapter. The adapter clears a page
 * slot when the page is destroyed and rebuilds it from the stored model when it is needed again,
 * and onActivityResult forwards results to every page still attached.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.returnmodel.RaiderSubClassifyModel;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/********************
 * <pre>
 * 分类列表
 * </pre>
 ********************/
public final class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * When true, destroyItem nulls the destroyed page's slot, so getItem later builds a fresh page
     * instead of reusing the old instance.
     */
    protected boolean destroyItemsOnSwitch = true;
    /**
     * Stays true when the model has usable sub items. It is set false when the model itself
     * becomes the only page, and that hides the tab indicator and the title line.
     */
    private boolean singleMode=true;
    private ViewPager viewPager = null;
    private TabUnderlinePageIndicator indicator = null;
    private View titleLine;
    private View searchView;
    private View editorView;
    private StatusView loadingView;
    private ViewGroup contentLayout;
    /**
     * Index-aligned with titles. The adapter holds these same list objects, so its destroyItem and
     * getItem edit the entries here, and any slot can be null.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private ClassifyPagerAdapter pagerAdapter;

    /**
     * Kept after readIntentExtras so that the adapter's getItem can rebuild a cleared page from
     * it.
     */
    private com.sina.sinaraider.returnmodel.RaiderClassifyModel classifyModel;

    private String gameId;
    private String gameTitle;
    private String classifyTitle;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Runs before onCreateView, so the lists are already filled when initViews hands them to
        // the adapter.
        readIntentExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied on every onCreateView call, even when an existing rootView is reused.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // Views are inflated and wired only when needCreateView allows; otherwise the earlier
        // rootView is returned as it is.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.raider_classfylist_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    private void readIntentExtras() {
        // Clearing first means a repeated call rebuilds the pages rather than appending
        // duplicates.
        titles.clear();
        fragments.clear();
        // Each extra overwrites its field only when it is present, so a missing key keeps the
        // previous value. gameId and gameTitle are read before the model because the page rule
        // tests gameId and every page receives both values.
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("classfy_gameid") != null) {
            gameId = getActivity().getIntent().getStringExtra("classfy_gameid");
        }
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("classfy_title") != null) {
            classifyTitle = getActivity().getIntent().getStringExtra("classfy_title");
        }
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("qa_gametitle") != null) {
            gameTitle = getActivity().getIntent().getStringExtra("qa_gametitle");
        }
        // If the model extra is missing or of another type, both lists stay empty, which later
        // hides the indicator and selects the no-data status.
        if (getActivity().getIntent() != null && getActivity().getIntent().getSerializableExtra("classfy_model") != null) {
            Serializable readModel = getActivity().getIntent().getSerializableExtra("classfy_model");
            if (readModel instanceof com.sina.sinaraider.returnmodel.RaiderClassifyModel) {
                classifyModel = (com.sina.sinaraider.returnmodel.RaiderClassifyModel) readModel;
                if(classifyModel != null)
                {
                	 // Example: a model with three sub items, a non-empty gameId and a non-empty
                	 // model absId yields three tabs, one per sub item. If gameId is empty, the
                	 // else branch gives a single page for the model itself and sets singleMode
                	 // false.
                	 if (classifyModel != null && classifyModel.getItem() != null && classifyModel.getItem().size() > 0
                             && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(classifyModel.getAbsId())) {
                         for (RaiderSubClassifyModel model : classifyModel.getItem()) {
                             titles.add(model.getAbstitle());
                             fragments.add(new com.sina.sinaraider.fragment.ClassifyListFragment(model.getAbsId(), model
                                     .getAbstitle(), gameId, gameTitle));
                         }
                     }
                     else if(classifyModel != null) {
                    	 singleMode = false;
                         titles.add(classifyModel.getAbstitle());
                         fragments.add(new com.sina.sinaraider.fragment.ClassifyListFragment(classifyModel.getAbsId(),
                        		 classifyModel.getAbstitle(), gameId, gameTitle));
                     }
                }
               
                   
            }
        }
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_classfy);
        indicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.indicator_classfy);
        pagerAdapter = new ClassifyPagerAdapter(this.getFragmentManager());
        pagerAdapter.setData(fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        titleLine = rootView.findViewById(R.id.title_line);
        // Three cases: with no titles, the indicator and title line are hidden; with titles and
        // singleMode true, they are shown; with the single page from the fallback branch, they are
        // hidden again.
        if(titles.size()<=0){
        	indicator.setVisibility(View.GONE);
        	titleLine.setVisibility(View.GONE);
        }else if(singleMode){
        	indicator.setVisibility(View.VISIBLE);
        	titleLine.setVisibility(View.VISIBLE);
        }else{
        	indicator.setVisibility(View.GONE);
        	titleLine.setVisibility(View.GONE);
        }

        View titleView = rootView.findViewById(R.id.main_title_layout);
        if (QaManager.getInstance().isMiSeriesStyle()) {
            ViewUtils.setTitleBackground(titleView, R.drawable.mi_series_bg);
        } else {
            ViewUtils.setTitleBackground(titleView, R.color.title_view_back);
        }
        ViewUtils.setBackIcon(titleView, R.drawable.back_meun);
        ViewUtils.setTitleTextColor(titleView, getActivity().getResources().getColor(R.color.white));
        ViewUtils.setTitleText(titleView, classifyTitle);
        // The search and editor icons come from this added right-hand layout, so it has to be
        // added before the findViewById calls below.
        ViewUtils.addTitleRightView(getActivity(), titleView, R.layout.raider_classfylist_title_right);
        ViewUtils.setTitleClickListener(titleView, this);

        searchView = titleView.findViewById(R.id.iv_search);
        editorView = titleView.findViewById(R.id.iv_editor);
        searchView.setOnClickListener(this);
        editorView.setOnClickListener(this);

        loadingView = new StatusView(getActivity());
        contentLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        // The status view is attached over main_layout with this fragment as its listener. Status
        // 3 is set when there are no pages, and 2 otherwise.
        loadingView.attach(contentLayout, this);
        loadingView.setTipText(R.string.comment_no_data);
        loadingView.setTipImage(R.drawable.load_fail);
        if (fragments.size() <= 0) {
            loadingView.setStatus(3);
        } else {
            loadingView.setStatus(2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back button: finishes the activity and plays the push_still and push_right_out
        // animations.
        if (id == R.id. title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
        //搜索
        else if (id == R.id.iv_search) {

            // Search opens with from 2 and search_type 1, scoped to this game's title and id. The
            // statistics event is recorded after the activity is started.
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 1);
            intent.putExtra("search_game_related_game", gameTitle);
            intent.putExtra("search_game_related_game_id", gameId);
            startActivity(intent);

            //埋点:搜索按钮
            StatisticsAgent.onEvent(getActivity(), StatConstants.SEARCH_EVENT_ID, StatConstants.SEARCH_EVENT_LABEL, null);
        }
        //编辑
        else if (id == R.id.iv_editor) {

            // Opens the ask screen for this game, with the last two arguments null, and then
            // records the ask event.
            AskActivity.start(getActivity(), gameId, gameTitle, null, null);

            //埋点:编辑按钮
            StatisticsAgent.onEvent(getActivity(), StatConstants.ASK_EVENT_ID, StatConstants.ASK_EVENT_LABEL, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each page that is non-null and attached; slots cleared by
        // destroyItem are skipped.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * State pager adapter over the fragment's page and title lists. setData has to run before the
     * adapter is attached, because getItem and getCount read those lists.
     */
    class ClassifyPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        android.support.v4.app.FragmentManager activityManager;
        private List<String> titles;
        private List<Fragment> fragments;

        public ClassifyPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            this.activityManager = fm;
        }

        public void setData(List<Fragment> fragments, List<String> title) {
            this.fragments = fragments;
            this.titles = title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A null slot means destroyItem cleared it. The page is rebuilt with the same rule
            // readIntentExtras used and stored back, so the list holds the new instance.
            Fragment fragment = fragments.get(position);
            if (fragment == null && position < fragments.size()) {
                if (classifyModel != null && classifyModel.getItem() != null && classifyModel.getItem().size() > 0
                        && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(classifyModel.getAbsId())) {
                    RaiderSubClassifyModel model = (RaiderSubClassifyModel) classifyModel.getItem().get(position);
                    fragment = new com.sina.sinaraider.fragment.ClassifyListFragment(model.getAbsId(), model
                            .getAbstitle(), gameId, gameTitle);
                    
                }
                else if(classifyModel != null) {
                    fragment = new com.sina.sinaraider.fragment.ClassifyListFragment(classifyModel.getAbsId(), classifyModel
                            .getAbstitle(), gameId, gameTitle);
                }
                fragments.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title when titles has no entry at this position.
            return titles.size() > position ? titles.get(position) : "";
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The slot is cleared after the superclass has removed the page, so the next getItem
            // at this position creates a new ClassifyListFragment.
            if (destroyItemsOnSwitch && position < fragments.size()) {
                fragments.set(position, null);
            }
        }
    }

}
