/*
 * Sends one uncached GET as the current user and turns the engine's answer into a phone number or
 * a failure. The reply is parsed into PhoneNumber. The callback gets onPhoneNumberLoaded only when
 * the result is "200" and a model was parsed; any other answer goes to onPhoneNumberFailed with
 * the raw TaskModel.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Asks the API server for the phone number bound to the current user.
 */
public class PhoneNumberRequest {
    private static final String ACTION_PHONE_NUMBER = "phone_number";

    /** Answer on the main thread. */
    public interface Callback {
        /**
         * phoneNumber is the parsed phone field, passed on as it is, without checks.
         */
        void onPhoneNumberLoaded(TaskModel taskModel, String phoneNumber);

        void onPhoneNumberFailed(TaskModel taskModel);
    }

    public static void request(final Callback callback) {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_PHONE_NUMBER);
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
        // No cache read or write, so the number always comes from the network.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(PhoneNumber.class);
        // refresh true, page 1 and no extra: a single network answer reaches this callback.
        RequestProcessor.request(true, 1, model, builder, new com.sina.engine.base.request.callback.ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // The cast comes before the check; a null return model simply makes answer null,
                // and the failure path is taken.
                PhoneNumber answer = (PhoneNumber) taskModel.getReturnModel();
                if ("200".equals(taskModel.getResult()) && answer != null) {
                    callback.onPhoneNumberLoaded(taskModel, answer.phone);
                } else {
                    callback.onPhoneNumberFailed(taskModel);
                }
            }
        }, null);
    }

    /** The server's data: {"phone": "..."}. */
    static class PhoneNumber {
        String phone;
    }
}
