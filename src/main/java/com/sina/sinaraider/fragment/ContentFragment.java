package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.HomeFragmentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页内容 (HomeFragment's main content)
 *
 * The games the user follows; a game opens its raiders page. While the user follows none, an
 * empty page whose button opens the drawer's game list, where games are followed (the scan guide
 * points at that button). When the drawer opens, the host is asked for the attention guide.
 */
public final class ContentFragment extends FollowedGamesFragment implements HomeFragment.DrawerStateListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private HomeFragmentCallback callback;
    private final List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
    private GameTitleAdapter adapter;
    private ListView listView;
    private View emptyLayout;
    private View scanButton;

    public void setCallback(HomeFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    void readFollowedGames() {
        games.addAll(initializedManager().getSortedAttentionListByMyself());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            listView = (ListView) rootView.findViewById(R.id.content_game_list);
            adapter = new GameTitleAdapter(inflater, games);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            emptyLayout = rootView.findViewById(R.id.content_empty_layout);
            scanButton = rootView.findViewById(R.id.content_scan);
            scanButton.setOnClickListener(this);
            updateViews();
        }
        return rootView;
    }

    private void updateViews() {
        adapter.notifyDataSetChanged();
        listView.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> list) {
        games.clear();
        games.addAll(list);
        if (adapter != null) {
            updateViews();
        }
    }

    /**
     * True while the followed games are shown (the home's guides wait for an empty page).
     */
    public boolean isContentShowing() {
        return !games.isEmpty();
    }

    /**
     * The button the scan guide points at; null while games are shown.
     */
    public View getScanAnchorView() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE ? scanButton : null;
    }

    @Override
    public void onDrawerOpened() {
        if (callback != null) {
            callback.requestAttentionGuide();
        }
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_scan && getParentFragment() instanceof HomeFragment) {
            HomeFragment home = (HomeFragment) getParentFragment();
            if (home.drawerLayout != null) {
                home.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RaidersHomeGameModel game = games.get(position);
        Intent intent = new Intent(getActivity(), RaiderMashUpDetailActivity.class);
        intent.putExtra("gameId", game.getAbsId());
        intent.putExtra("gameTitle", game.getAbstitle());
        startActivity(intent);
    }
}
