package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.IOException;

/**
 * Changes the current user's profile on the API server: by type, the avatar (1), the nickname (2)
 * or the cover image chosen from the server's covers (3).
 */
public class CoverRequestSender {
    private static final String ACTION_MODIFY_USER_INFO = "modify_user_info";

    /**
     * @param guid     the current user's guid
     * @param type     1 profile text, 2 nickname, 3 cover
     * @param nickname the new nickname (type 2), else null
     * @param content  the path of the new avatar image (type 1), sent as its bytes; else null
     * @param coverId  the chosen cover's absId (type 3), else null
     * @param refresh  passed to RequestProcessor
     */
    public static void sendRequest(String guid, int type, String nickname, String content, String coverId,
            ResultCallback callback, boolean refresh) {
        UserInfoRequestModel model = new UserInfoRequestModel();
        model.setGuid(guid);
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.type = type;
        model.nickname = nickname;
        model.content = content;
        model.coverId = coverId;
        if (type == 1 && content != null) {
            try {
                model.image = ImageUploadProcess.readBase64(content);
            } catch (IOException e) {
                ImageUploadProcess.deliver(callback, model, "-1", e.toString());
                return;
            }
        }
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setReadCache(false).setWriteCache(false);
        RequestProcessor.request(refresh, 1, model, builder, callback, null);
    }

    public static void send(String guid, int type, String nickname, String content, ResultCallback callback) {
        sendRequest(guid, type, nickname, content, null, callback, true);
    }

    public static void modifyUserInfo(String guid, int type, String nickname, String content, ResultCallback callback) {
        sendRequest(guid, type, nickname, content, null, callback, true);
    }

    static class UserInfoRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        Integer type;
        String nickname;
        String content;
        String coverId;
        String image;

        UserInfoRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_MODIFY_USER_INFO);
        }
    }
}
