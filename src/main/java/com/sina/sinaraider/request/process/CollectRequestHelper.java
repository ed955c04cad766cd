/*
 * Each public method picks a type code and passes it, with the ids, to send. send fills one
 * request model for the raider_collect action and hands it to RequestProcessor.sendAsUser with the
 * caller's callback. Deleting several raiders reuses the uncollect code with a comma-joined id
 * list, and deleting all sends type 2 with no ids.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;

/**
 * The current user's raider collection on the API server: collect or uncollect one raider,
 * delete several or all collected ones.
 */
public class CollectRequestHelper {
    private static final String ACTION_RAIDER_COLLECT = "raider_collect";
    private static final int TYPE_COLLECT = 1;
    private static final int TYPE_UNCOLLECT = 0;
    private static final int TYPE_DELETE_ALL = 2;

    public static void collect(String newsId, ResultCallback callback) {
        send(TYPE_COLLECT, newsId, callback);
    }

    public static void uncollect(String newsId, ResultCallback callback) {
        send(TYPE_UNCOLLECT, newsId, callback);
    }

    /**
     * @param newsIds ids joined by commas
     */
    public static void deleteCollections(String newsIds, ResultCallback callback) {
        // Sends the uncollect type as well. Only the newsid value differs, for example "12,34"
        // instead of "12".
        send(TYPE_UNCOLLECT, newsIds, callback);
    }

    public static void deleteAllCollections(ResultCallback callback) {
        // newsid stays null here, so type 2 alone marks the request.
        send(TYPE_DELETE_ALL, null, callback);
    }

    private static void send(int type, String newsIds, ResultCallback callback) {
        CollectRequestModel model = new CollectRequestModel();
        model.type = type;
        model.newsid = newsIds;
        RequestProcessor.sendAsUser(model, callback);
    }

    static class CollectRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        Integer type;
        String newsid;

        CollectRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_RAIDER_COLLECT);
        }
    }
}
