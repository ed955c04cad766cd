package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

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
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false);
        RequestProcessor.request(true, 1, model, builder, callback, null);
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
