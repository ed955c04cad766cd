/*
 * Builds the Q&A home screen as a ViewPager of per-game pages with a matching tab strip. gameIds
 * and gameTitles are the shared state: loadPages fills them, the pager adapter and tabs are built
 * from them, and the title-bar buttons read them at the current page. When the followed games
 * change, both lists are replaced and the pages and tabs are rebuilt.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答首页 (the Q&A tab of MainTabFragment)
 *
 * One page per game the user follows (a SingleQaHomeTabItemFragment each), or one page of every
 * game's questions while the user follows none; the pages follow the followed games. The tab
 * strip shows only when QaManager.isQaHomeTabVisiable(), and the pages can be swiped only when
 * QaManager.isQaViewPagerCanScroll(). The title bar searches and asks within the shown page's
 * game.
 */
public class QaHomeFragment extends FollowedGamesFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /** The pages' games, index-aligned; a null id is every game. */
    protected final List<String> gameIds = new ArrayList<String>();
    /**
     * Same length and order as gameIds; tab i and page i both show entry i.
     */
    protected final List<String> gameTitles = new ArrayList<String>();
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    private QaPagerAdapter pagerAdapter;

    @Override
    void readFollowedGames() {
        // Fills the shared lists in place. loadPages only appends, so any entries already held
        // would stay.
        loadPages(gameIds, gameTitles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needCreateView is false, the rootView already held is returned without rebuilding.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_qa_home, container, false);
            initViews(inflater);
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView.findViewById(R.id.qa_home_search).setOnClickListener(this);
        rootView.findViewById(R.id.qa_home_ask).setOnClickListener(this);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.qa_home_tabs);
        rootView.findViewById(R.id.qa_home_tabs_scroll).setVisibility(
                QaManager.getInstance().isQaHomeTabVisiable() ? View.VISIBLE : View.GONE);
        viewPager = (ViewPager) rootView.findViewById(R.id.qa_home_pager);
        // The child fragment manager is used because the pages are fragments nested in this one.
        pagerAdapter = new QaPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        if (!QaManager.getInstance().isQaViewPagerCanScroll()) {
            // The lock is applied only when QaManager forbids scrolling. That setting is read
            // once, when the views are built.
            viewPager.setOnTouchListener(new PagerLock());
        }
        buildTabs(inflater);
    }

    /**
     * Fills the pages' games: the followed games, or every game while none is followed.
     */
    protected void loadPages(List<String> ids, List<String> titles) {
        // Pages follow the order GameAttentionManager sorts the followed games in.
        for (RaidersHomeGameModel game : GameAttentionManager.getInstance().getSortedAttentionListByMyself()) {
            ids.add(game.getAbsId());
            titles.add(game.getAbstitle());
        }
        if (ids.isEmpty()) {
            // With no followed games, one page with a null id stands for every game. The lists
            // become [null] and [the all-games title], so getCount is 1.
            ids.add(null);
            titles.add(RunningEnvironment.getInstance().getApplicationContext()
                    .getString(R.string.fragment_new_qa_home_all));
        }
    }

    private void buildTabs(LayoutInflater inflater) {
        tabLayout.removeAllViews();
        for (int i = 0; i < gameTitles.size(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.fragment_qa_home_tab, tabLayout, false);
            tab.setText(gameTitles.get(i));
            tab.setOnClickListener(new TabClickListener(i));
            tabLayout.addView(tab);
        }
        // Colours the tab of whatever page the pager is on, which after a rebuild may be a
        // different game.
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selected ? R.color.main_tab_title_select : R.color.main_tab_title_unselect));
        }
    }

    /**
     * The followed games changed: the pages are rebuilt when their games changed.
     */
    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> games) {
        List<String> ids = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        loadPages(ids, titles);
        // Only the ids are compared. The same ids in the same order change nothing, even if a
        // title differs.
        if (ids.equals(gameIds)) {
            return;
        }
        gameIds.clear();
        gameIds.addAll(ids);
        gameTitles.clear();
        gameTitles.addAll(titles);
        // Before the views exist, only the lists change; initViews later builds the pages and tabs
        // from them.
        if (pagerAdapter != null && getActivity() != null) {
            pagerAdapter.notifyDataSetChanged();
            buildTabs(getActivity().getLayoutInflater());
        }
    }

    private int currentPage() {
        // Returns 0, the first page, until the pager exists.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        int page = currentPage();
        // On the every-game page the id is null and no title is taken, so search and ask get no
        // game at all.
        String gameId = page < gameIds.size() ? gameIds.get(page) : null;
        String gameTitle = gameId != null ? gameTitles.get(page) : null;
        int id = v.getId();
        if (id == R.id.qa_home_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 2);
            intent.putExtra("search_game_related_game", gameTitle);
            intent.putExtra("search_game_related_game_id", gameId);
            startActivity(intent);
        } else if (id == R.id.qa_home_ask) {
            AskActivity.start(getActivity(), gameId, gameTitle, null, null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class QaPagerAdapter extends FragmentStatePagerAdapter {
        QaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is made from the lists as they are when the pager asks for it.
            return SingleQaHomeTabItemFragment.newInstance(gameIds.get(position), gameTitles.get(position));
        }

        @Override
        public int getCount() {
            return gameIds.size();
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate all
         * pages, so no page keeps its old game.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the games change.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTitles.get(position);
        }
    }

    class TabClickListener implements View.OnClickListener {
        final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tab taps switch pages even while PagerLock blocks swipes, because setCurrentItem
            // does not go through touch handling.
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Keeps the pages from being swiped; the tabs still switch them.
     */
    static class PagerLock implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming every touch event keeps the pager from ever seeing a drag.
            return true;
        }
    }
}
