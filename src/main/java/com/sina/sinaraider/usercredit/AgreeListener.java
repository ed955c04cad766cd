package com.sina.sinaraider.usercredit;

/**
 * Agree (praise) / combat state of an answer changed.
 */
public interface AgreeListener {

    void onAgreeChanged(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat,
            int agreeCount, int combatCount);
}
