/*
 * Lists the games the user follows and opens a game's question list when it is tapped.
 * readFollowedGames fills the list, and onAttentionListChanged replaces it whole. The adapter is
 * built on that same list, so changing the list in place and notifying the adapter is enough to
 * refresh the rows.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的游戏 (the drawer of QaDrawerFragment)
 *
 * The games the user follows, in the user's order; a game opens its question list. Its title bar
 * (ly_attended) is where the open drawer can be dragged.
 */
public final class AttendedGameFragment extends FollowedGamesFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Shared with the adapter. It is never replaced, only cleared and refilled.
     */
    private final List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
    private GameTitleAdapter adapter;
    private View emptyView;

    @Override
    void readFollowedGames() {
        games.addAll(GameAttentionManager.getInstance().getSortedAttentionListByMyself());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the view kept by BaseFragment.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_attended_game, container, false);
            ListView listView = (ListView) rootView.findViewById(R.id.attended_game_list);
            adapter = new GameTitleAdapter(inflater, games);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            emptyView = rootView.findViewById(R.id.attended_game_empty);
            // The empty view is shown while games is empty.
            listView.setEmptyView(emptyView);
        }
        return rootView;
    }

    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> list) {
        games.clear();
        games.addAll(list);
        // Before the view exists there is no adapter. The list still takes the new games, and the
        // view shows them once it is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RaidersHomeGameModel game = games.get(position);
        QaListForGameActivity.start(getActivity(), game.getAbsId(), game.getAbstitle());
    }
}
