package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;

/**
 * Invites another user to answer a question, from the current user, on the API server.
 */
public class InviteRequestManager {
    private static final String ACTION_INVITE = "invite_answer";

    /**
     * @param uid        the invited user's guid
     * @param questionId the question to answer
     * @param type       the kind of invitation, sent as is
     */
    public static void invite(String uid, String questionId, int type, ResultCallback callback) {
        InviteRequestModel model = new InviteRequestModel();
        model.setUid(uid);
        model.absId = questionId;
        model.type = type;
        RequestProcessor.sendAsUser(model, callback);
    }

    static class InviteRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String absId;
        Integer type;

        InviteRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_INVITE);
        }
    }
}
