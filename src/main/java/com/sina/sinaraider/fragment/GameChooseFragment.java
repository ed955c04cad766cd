package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提问的游戏 (shown by AskParentFragment in its own container)
 *
 * The games known to the app (the server's list and the followed ones), then "其他游戏" for a game
 * not in the list (id 2031, its name typed in the editor). A choice goes to the parent's setGame,
 * which switches back to the editor.
 */
public final class GameChooseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** The id AskParentFragment gives a game that is not in the list. */
    private static final String GAME_OTHER = "2031";

    private final List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        games.addAll(GameAttentionManager.getInstance().getGameList());
        RaidersHomeGameModel other = new RaidersHomeGameModel();
        other.setAbsId(GAME_OTHER);
        other.setAbstitle(getString(R.string.fragment_new_game_choose_other));
        games.add(other);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.fragment_game_choose, container, false);
            ListView listView = (ListView) rootView.findViewById(R.id.game_choose_list);
            listView.setAdapter(new GameTitleAdapter(inflater, games));
            listView.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getParentFragment() instanceof AskParentFragment) {
            RaidersHomeGameModel game = games.get(position);
            ((AskParentFragment) getParentFragment()).setGame(game.getAbsId(), game.getAbstitle());
        }
    }
}
