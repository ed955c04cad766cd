/*
 * Shows each game of a given list as one text row holding its title, using the platform's
 * single-line item layout and reusing the rows the list view hands back.
 */
package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * One text row per game, its title, over the screen's own list of games.
 */
class GameTitleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list itself is kept, not copied, so the count and the rows are read from it at
     * each call.
     */
    private final List<RaidersHomeGameModel> games;

    GameTitleAdapter(LayoutInflater inflater, List<RaidersHomeGameModel> games) {
        this.inflater = inflater;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row already has its text1 view, so only its text is replaced.
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(games.get(position).getAbstitle());
        return view;
    }
}
