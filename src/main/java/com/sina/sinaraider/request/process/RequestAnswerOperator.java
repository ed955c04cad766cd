/*
 * Builds request models for the current user's operations on answers. Each is sent through
 * RequestProcessor.sendAsUser, which adds the user's credentials and sends an uncached GET. Both
 * collect methods use one action, with the kind of operation sent as a number; deletion has its
 * own action and model.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;
import com.sina.sinaraider.requestmodel.MyRequestModel;

/**
 * The current user's operations on answers: collect, cancel collects, delete an own answer.
 */
public class RequestAnswerOperator {
    private static final String ACTION_ANSWER_COLLECT = "answer_collect";
    private static final String ACTION_ANSWER_DELETE = "answer_delete";

    /** Sent as its ordinal (AnswerCollectRequestModel.getAction()). */
    public enum AnswerCollectAction {
        /**
         * The ordinals are what the server receives: ADD_COLLECT 0, CANCEL_COLLECT 1,
         * CANCEL_ALL_COLLECT 2, so reordering or inserting constants changes the request.
         */
        ADD_COLLECT, CANCEL_COLLECT, CANCEL_ALL_COLLECT
    }

    /**
     * The same request as requestAnswerCollect, given a single id.
     */
    public static void requestCollect(AnswerCollectAction action, String answerId, ResultCallback callback) {
        requestAnswerCollect(action, answerId, callback);
    }

    /**
     * @param answerIds one id, or several joined by commas
     */
    public static void requestAnswerCollect(AnswerCollectAction action, String answerIds, ResultCallback callback) {
        AnswerCollectRequestModel model = new AnswerCollectRequestModel(ApiConstants.SERVER_URL, ACTION_ANSWER_COLLECT);
        model.setAction(action.ordinal());
        model.setAbsId(answerIds);
        RequestProcessor.sendAsUser(model, callback);
    }

    public static void requestDelete(String answerId, ResultCallback callback) {
        AnswerDeleteRequestModel model = new AnswerDeleteRequestModel();
        // absId carries the id of the answer to delete.
        model.absId = answerId;
        RequestProcessor.sendAsUser(model, callback);
    }

    static class AnswerDeleteRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String absId;

        AnswerDeleteRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_ANSWER_DELETE);
        }
    }
}
