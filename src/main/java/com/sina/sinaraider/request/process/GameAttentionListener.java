package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * UI listener (registered through RunningEnvironment.addUIListener): the set of followed games
 * changed. Receives the games the user follows.
 */
public interface GameAttentionListener {

    void onAttentionChanged(List<RaidersHomeGameModel> models);
}
