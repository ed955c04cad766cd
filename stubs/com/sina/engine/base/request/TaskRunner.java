// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// runs one request: cache hook, HTTP call, JSON envelope, delivery on the main thread.
package com.sina.engine.base.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.RequestExCallback;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine's one entry. How the request model becomes HTTP is written at the top of
 * RequestBuilder (getServerUrl() / getRequestAction() read by reflection; fields named serverUrl
 * and requestAction are not sent).
 *
 * The reply is the envelope {"result":"200","message":"...","data":...}: result (string or number)
 * becomes getResult() (the HTTP status of a 4xx/5xx reply without an envelope, else "-1", with the
 * exception text as message, when the call or the parsing fails), data is parsed with Gson into the return class (a java.util.ArrayList of it in list mode).
 */
public final class TaskRunner {

    private static final Gson GSON = new Gson();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "engine-task");
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler mainHandler;

    private TaskRunner() {
    }

    /**
     * Runs a request off the main thread.
     * 1. extra is a RequestExCallback: beginCallBack now, on the caller's thread.
     * 2. Not a refresh (refresh false and no builder.setRefresh(true)), the builder reads the cache
     *    and extra is a CacheCallback: its readCache runs on a worker thread; when it set a return
     *    model, callback gets that with getCurTaskType() getCache and isTaskRun() true (false when
     *    no network call follows).
     * 3. The HTTP call; then on the main thread: when the result is "200", the builder writes the
     *    cache and extra is a CacheCallback, its saveCache; then callback.resultCallBack, with
     *    isTaskRun() false, getCurTaskType() getNet. Each answer goes to callback alone: a
     *    ResultCallback given as extra is not handed it again (a page would be added twice).
     *
     * @param page echoed by TaskModel.getPage(), not sent
     * @param extra null, a CacheCallback (or subclass), or a RequestExCallback
     */
    public static void execute(final boolean refresh, final int page, final Object requestModel,
            final RequestBuilder builder, final ResultCallback callback, final Object extra) {
        if (extra instanceof RequestExCallback) {
            ((RequestExCallback) extra).beginCallBack(new TaskModel(page, requestModel, TaskTypeEnum.getNet, true));
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                CacheCallback hook = extra instanceof CacheCallback ? (CacheCallback) extra : null;
                boolean network = builder.isNetwork(refresh);
                if (!builder.isRefresh(refresh) && builder.isReadCache() && hook != null) {
                    TaskModel cached = new TaskModel(page, requestModel, TaskTypeEnum.getCache, network);
                    cached.setResult("200");
                    cached.setMessage("");
                    hook.readCache(cached);
                    if (cached.getReturnModel() != null || !network) {
                        deliver(cached, null, callback);
                    }
                }
                if (!network) {
                    return;
                }
                TaskModel task = new TaskModel(page, requestModel, TaskTypeEnum.getNet, false);
                fetch(requestModel, builder, task);
                boolean ok = "200".equals(task.getResult());
                task.getReturnInfo().setDataFetched(ok);
                deliver(task, ok && builder.isWriteCache() ? hook : null, callback);
            }
        });
    }

    private static void deliver(final TaskModel task, final CacheCallback saveHook,
            final ResultCallback callback) {
        synchronized (TaskRunner.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (saveHook != null) {
                    saveHook.saveCache(task);
                }
                if (callback != null) {
                    callback.resultCallBack(task);
                }
            }
        });
    }

    private static void fetch(Object requestModel, RequestBuilder builder, TaskModel task) {
        try {
            String url = builder.getUrl() != null ? builder.getUrl() : (String) call(requestModel, "getServerUrl");
            String params = encodeParams(requestModel);
            String body;
            if (builder.getFetcher() != null) {
                body = builder.getFetcher().fetch(url, builder.getHttpType(), params, builder.getTimeout());
                task.getReturnInfo().setCode(HttpURLConnection.HTTP_OK);
            } else {
                boolean post = builder.getHttpType() == HttpTypeEnum.post;
                if (!post && params.length() > 0) {
                    url = url + (url.indexOf('?') < 0 ? "?" : "&") + params;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(builder.getTimeout());
                    conn.setReadTimeout(builder.getTimeout());
                    if (post) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(params.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    task.getReturnInfo().setCode(code);
                    body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
            }
            parse(body, builder, task);
        } catch (Exception e) {
            int code = task.getReturnInfo().getCode();
            task.setResult(code >= 400 ? String.valueOf(code) : "-1");
            task.setMessage(e.toString());
            task.setReturnModel(null);
        }
    }

    private static void parse(String body, RequestBuilder builder, TaskModel task) {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        JsonElement result = envelope.get("result");
        task.setResult(result == null || result.isJsonNull()
                ? String.valueOf(task.getReturnInfo().getCode()) : result.getAsString());
        JsonElement message = envelope.get("message");
        task.setMessage(message == null || message.isJsonNull() ? "" : message.getAsString());
        JsonElement data = envelope.get("data");
        Class<?> returnClass = builder.getReturnClass();
        if (builder.isParseResult() && returnClass != null && data != null && !data.isJsonNull()) {
            if (builder.getReturnType() == ReturnDataClassTypeEnum.list) {
                task.setReturnModel(GSON.fromJson(data, TypeToken.getParameterized(ArrayList.class, returnClass).getType()));
            } else {
                task.setReturnModel(GSON.fromJson(data, returnClass));
            }
        }
    }

    /** action=getRequestAction(), then the model's non-null fields, base class first. */
    private static String encodeParams(Object requestModel) throws Exception {
        StringBuilder sb = new StringBuilder();
        append(sb, "action", call(requestModel, "getRequestAction"));
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = requestModel.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().equals("serverUrl") || f.getName().equals("requestAction")) {
                    continue;
                }
                f.setAccessible(true);
                append(sb, f.getName(), f.get(requestModel));
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, Object value) throws IOException {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
    }

    private static Object call(Object target, String getter) throws Exception {
        Method method = target.getClass().getMethod(getter);
        method.setAccessible(true);
        return method.invoke(target);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
