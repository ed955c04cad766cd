package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;

/**
 * The current user's gesture password and phone number, changed on the API server. Each change
 * carries the seed the server returned with the SMS code check.
 */
public class PwdRequestManager {
    private static final String ACTION_RESET_GESTURE_PWD = "gesture_pwd_reset";
    private static final String ACTION_CHANGE_GESTURE_PWD = "gesture_pwd_change";
    private static final String ACTION_CHANGE_PHONE = "phone_change";
    private static final String ACTION_BIND_PHONE = "phone_bind";

    private static final PwdRequestManager instance = new PwdRequestManager();

    /** Answer of a change, on the main thread; success is result "200". */
    public interface RequestCallback {
        void onSuccess(TaskModel taskModel);

        void onFailure(TaskModel taskModel);
    }

    public static PwdRequestManager getInstance() {
        return instance;
    }

    /** Sets a new gesture password after the phone number was confirmed by an SMS code. */
    public void resetGesturePwd(String password, String phone, String code, String seed, RequestCallback callback) {
        sendWithCode(ACTION_RESET_GESTURE_PWD, password, phone, code, seed, callback);
    }

    public void changeGesturePwd(String oldPassword, String password, String seed, RequestCallback callback) {
        PwdRequestModel model = new PwdRequestModel(ACTION_CHANGE_GESTURE_PWD);
        model.oldPassword = oldPassword;
        model.password = password;
        model.seed = seed;
        send(model, callback);
    }

    public void changePhoneNumber(String phone, String code, String seed, RequestCallback callback) {
        sendWithCode(ACTION_CHANGE_PHONE, null, phone, code, seed, callback);
    }

    /** Binds a phone number and sets the gesture password with it. */
    public void bindPhoneNumber(String password, String phone, String code, String seed, RequestCallback callback) {
        sendWithCode(ACTION_BIND_PHONE, password, phone, code, seed, callback);
    }

    /** A change confirmed by the SMS code sent to phone; a null password is not sent. */
    private void sendWithCode(String action, String password, String phone, String code, String seed,
            RequestCallback callback) {
        PwdRequestModel model = new PwdRequestModel(action);
        model.password = password;
        model.phone = phone;
        model.code = code;
        model.seed = seed;
        send(model, callback);
    }

    private void send(PwdRequestModel model, final RequestCallback callback) {
        RequestProcessor.sendAsUser(model, HttpTypeEnum.post, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (callback == null) {
                    return;
                }
                if ("200".equals(taskModel.getResult())) {
                    callback.onSuccess(taskModel);
                } else {
                    callback.onFailure(taskModel);
                }
            }
        });
    }

    static class PwdRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String password;
        String oldPassword;
        String phone;
        String code;
        String seed;

        PwdRequestModel(String action) {
            super(ApiConstants.SERVER_URL, action);
        }
    }
}
