/*
 * Sends gift requests to the API server for the current account and turns the answers into
 * listener calls. fetchGift and taoGift share send, which builds a GiftDetailRequestModel for an
 * action name and expects a GiftResult back, and both report to the caller's GiftFetchListener.
 * markGame and unmarkGame share sendMark, whose answer goes to every GiftMarkListener registered
 * with RunningEnvironment rather than to a caller. Each request carries the guid, token and
 * deadline read from UserManager at call time.
 */
package com.sina.sinaraider.usergift;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GiftDetailRequestModel;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;

/**
 * The user's gift cards: receiving a card ("fetch") and finding a given-back card ("tao"),
 * both answered by the API server; and marking a game, so its new gifts are announced.
 */
public class UserGiftManager {

    /**
     * Passed as markType to listeners so one listener can tell which kind of request answered.
     */
    public static final String TYPE_FETCH = "fetch";
    public static final String TYPE_TAO = "tao";
    public static final String TYPE_MARK = "mark";

    static final String ACTION_GIFT_FETCH = "gift_fetch";
    static final String ACTION_GIFT_TAO = "gift_tao";
    static final String ACTION_GIFT_MARK = "gift_mark";

    private static UserGiftManager instance;

    /**
     * Creates the single instance on first use; synchronized so concurrent first calls cannot
     * create two.
     */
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
                // The callback can be called while the task is still running; only a call with the
                // task no longer running reaches the listener.
                if (taskModel.isTaskRun()) {
                    return;
                }
                // listener is called without a null check, so callers must pass one.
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

    /** Marks the game for new-gift notices; GiftMarkListener hears the answer. */
    public void markGame(String gameId, String giftId) {
        sendMark(true, gameId, giftId);
    }

    public void unmarkGame(String gameId, String giftId) {
        sendMark(false, gameId, giftId);
    }

    private static void sendMark(final boolean mark, final String gameId, final String giftId) {
        MarkRequestModel model = new MarkRequestModel();
        UserManager um = UserManager.getInstance();
        model.setGuid(um.getCurrentGuid());
        model.setGtoken(um.getCurrentGtoken());
        model.setDeadline(um.getCurrentDeadLine());
        model.gameId = gameId;
        model.giftId = giftId;
        // 1 marks and 0 unmarks, matching markGame and unmarkGame.
        model.actionType = mark ? 1 : 0;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                if (taskModel.isTaskRun()) {
                    return;
                }
                // Success means the result string "200"; any other result goes to the failure
                // callbacks.
                boolean ok = "200".equals(taskModel.getResult());
                // Loops over a copy of the registered listeners, so listeners added or removed
                // during the calls do not change this loop.
                for (GiftMarkListener l : new ArrayList<GiftMarkListener>(
                        RunningEnvironment.getInstance().getUIListeners(GiftMarkListener.class))) {
                    // The flag and the outcome pick one of four callbacks: mark with 200 gives
                    // onGiftMarkSuccess, unmark without 200 gives onGiftUnMarkFailure.
                    if (mark && ok) {
                        l.onGiftMarkSuccess(TYPE_MARK, gameId, giftId);
                    } else if (mark) {
                        l.onGiftMarkFailure(TYPE_MARK, gameId, giftId);
                    } else if (ok) {
                        l.onGiftUnMarkSuccess(TYPE_MARK, gameId, giftId);
                    } else {
                        l.onGiftUnMarkFailure(TYPE_MARK, gameId, giftId);
                    }
                }
            }
        }, null);
    }

    /**
     * Null unless the result is "200" and the return model is a GiftResult, so a 200 with no card
     * counts as an error.
     */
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
        // Asks the request layer to parse the answer as a single GiftResult object, which result
        // then checks for.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GiftResult.class);
        RequestProcessor.request(true, 1, model, builder, callback, null);
    }

    /** A mark (actionType 1) or unmark (0) of a game's new-gift notices. */
    static class MarkRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;
        String gameId;
        String giftId;
        Integer actionType;

        MarkRequestModel() {
            // Unlike send, which uses REQUEST_MODULE, the mark request is built with SERVER_URL.
            super(ApiConstants.SERVER_URL, ACTION_GIFT_MARK);
        }
    }
}
