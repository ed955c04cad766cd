package com.sina.sinaraider.usercredit;

/**
 * Questions and answers changed (posted, edited, deleted, agreed). The screens implement the
 * names they use; each name reaches the next one by default.
 */
public interface AnswerListener {

    default void onAnswerChanged(String gameId, String questionId, String answerId) {
        onQaChanged(gameId, questionId, answerId);
    }

    default void onQaChanged(String gameId, String questionId, String answerId) {
        onQuestionChanged(gameId, questionId, answerId);
    }

    default void onQuestionChanged(String gameId, String questionId, String answerId) {
    }

    /** An answer was closed (deleted). */
    default void onAnswerClosed(String questionId, String title, String answerId) {
    }

    default void onAnswerCollected(String answerId) {
    }

    default void onAgreeStateChanged(String gameId, String questionId, String answerId, boolean hasAgree,
            boolean hasCombat, int agreeCount, int combatCount) {
    }
}
