package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.util.GameUtils;

import java.util.List;

/**
 * The Q&A tab of a build restricted to one game (SupportQaManager.getQaHomePageFragment()): one
 * page, the questions of that game (GameUtils.getRestrictedGameId).
 */
public class QaHomeFragment2 extends QaHomeFragment {

    @Override
    protected void loadPages(List<String> ids, List<String> titles) {
        String gameId = GameUtils.getRestrictedGameId(getActivity());
        ids.add(gameId);
        titles.add(GameAttentionManager.getInstance().getGameNameById(gameId));
    }
}
