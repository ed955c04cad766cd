package com.sina.sinaraider.usercredit;

/**
 * The answer count of a question changed.
 */
public interface QuestionChangeListener {

    void onQuestionFollowChange(String gameId, String questionId, int count);
}
