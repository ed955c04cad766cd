package com.sina.sinaraider.usercredit;

/**
 * The attention count of a question changed by {@code orientation} (+1 followed, -1 unfollowed).
 */
public interface QuestionCountListener {

    void onQuestionAttentionChange(String gameId, String questionId, int orientation);
}
