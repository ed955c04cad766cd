package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.TaskRunner;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * The app's one way to send a request model to the API server through the engine. The callers
 * name the same operation in many ways; every name runs request(..).
 *
 * refresh true goes straight to the network; false lets the builder's cache hook (a CacheCallback
 * passed as extra) answer first, the network answer following. page is handed back by
 * TaskModel.getPage() and is not sent: the request model carries its own page. extra is null, a
 * cache hook, or a RequestExCallback told before the request starts; the answers go to callback
 * alone.
 */
public class RequestProcessor {

    public static void request(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        TaskRunner.execute(refresh, page, requestModel, builder, callback, extra);
    }

    /** An unpaged request: the answer reports page 1. */
    public static void request(boolean refresh, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, 1, requestModel, builder, callback, extra);
    }

    /**
     * Sends model as the current user (guid, gtoken, deadline) by GET straight to the network,
     * nothing cached.
     */
    public static void sendAsUser(MyRequestModel model, ResultCallback callback) {
        sendAsUser(model, HttpTypeEnum.get, callback);
    }

    public static void sendAsUser(MyRequestModel model, HttpTypeEnum httpType, ResultCallback callback) {
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
        request(true, 1, model, new RequestBuilder().setHttpType(httpType).setReadCache(false).setWriteCache(false),
                callback, null);
    }

    public static void sendRequest(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void requestData(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void submit(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void send(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void requestPageData(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void requestQuestions(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    public static void requestSingleGame(boolean refresh, int page, Object requestModel, RequestBuilder builder,
            ResultCallback callback, Object extra) {
        request(refresh, page, requestModel, builder, callback, extra);
    }

    /**
     * Drops the cached answer to this request. The engine keeps no answers of its own (cached
     * data lives only in the callers' cache hooks), so there is nothing to drop here.
     */
    public static void clearCache(Object requestModel) {
    }
}
