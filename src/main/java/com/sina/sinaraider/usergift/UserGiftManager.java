package com.sina.sinaraider.usergift;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GiftDetailRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * The user's gift cards: receiving a card ("fetch") and finding a given-back card ("tao"),
 * both answered by the API server.
 */
public class UserGiftManager {

    public static final String TYPE_FETCH = "fetch";
    public static final String TYPE_TAO = "tao";

    static final String ACTION_GIFT_FETCH = "gift_fetch";
    static final String ACTION_GIFT_TAO = "gift_tao";

    private static UserGiftManager instance;

    public static synchronized UserGiftManager getInstance() {
        if (instance == null) {
            instance = new UserGiftManager();
        }
        return instance;
    }

    public void fetchGift(final String giftId, int originType, final GiftFetchListener listener) {
        send(ACTION_GIFT_FETCH, giftId, originType, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                GiftResult result = result(taskModel);
                if (result != null) {
                    listener.onGiftFetchReceived(TYPE_FETCH, giftId, result);
                } else {
                    listener.onGiftFetchError(TYPE_FETCH, giftId);
                }
            }
        });
    }

    public void taoGift(final String giftId, int originType, final GiftFetchListener listener) {
        send(ACTION_GIFT_TAO, giftId, originType, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                GiftResult result = result(taskModel);
                if (result != null) {
                    listener.onGiftFindReceived(TYPE_TAO, giftId, result);
                } else {
                    listener.onGiftFindError(TYPE_TAO, giftId);
                }
            }
        });
    }

    private static GiftResult result(TaskModel taskModel) {
        if ("200".equals(taskModel.getResult()) && taskModel.getReturnModel() instanceof GiftResult) {
            return (GiftResult) taskModel.getReturnModel();
        }
        return null;
    }

    private static void send(String action, String giftId, int originType, ResultCallback callback) {
        GiftDetailRequestModel model = new GiftDetailRequestModel(ApiConstants.REQUEST_MODULE, action);
        UserManager um = UserManager.getInstance();
        model.setGuid(um.getCurrentGuid());
        model.setGtoken(um.getCurrentGtoken());
        model.setDeadline(um.getCurrentDeadLine());
        model.setGiftId(giftId);
        model.setOrigintype(originType);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GiftResult.class);
        RequestProcessor.request(true, 1, model, builder, callback, null);
    }
}
