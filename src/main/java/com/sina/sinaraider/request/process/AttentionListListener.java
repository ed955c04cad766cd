package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * UI listener (registered through RunningEnvironment.addUIListener): the list of followed games,
 * in the user's own order, changed.
 */
public interface AttentionListListener {

    void onAttentionListChanged(List<RaidersHomeGameModel> games);
}
