package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * Result of following / unfollowing questions; the list holds the question ids of the request.
 */
public interface AttentionListener {

    void onAttentionSucceed(String questionId, List<String> questionIds);

    void onAttentionFailed(String questionId, List<String> questionIds);

    void onUnAttentionSucceed(String questionId, List<String> questionIds);

    default void onUnAttentionFailed(String questionId, List<String> questionIds) {
    }
}
