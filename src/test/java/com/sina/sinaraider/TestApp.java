package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer.Request;

/**
 * What the tests share: starting a screen, a finger's tap, the toast and dialog shown, the requests
 * the stand-in server got, waiting for the app's background requests, and a phone-code login
 * against the stand-in server (the same UserManager.login the login screen calls).
 */
public final class TestApp {
    public static final String PHONE = "13800138000";
    public static final String CODE = "123456";

    private TestApp() {
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met in time");
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Starts the activity (a default intent when null), shown and in front, and waits until the
     * requests it sends on start are answered.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        await(BACKGROUND_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The text of the latest toast, plain or the app's own view (MessageToast); null when none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && text.length() > 0 ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE) of the alert dialog shown. */
    public static AlertDialog press(int which) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static AlertDialog confirm() {
        return press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The number of requests the stand-in server got so far. */
    public static int mark() {
        return TestServer.get().getRequests().size();
    }

    /** The requests with this action the server got since the mark. */
    public static List<Request> sent(int mark, String action) {
        List<Request> all = TestServer.get().getRequests();
        List<Request> found = new ArrayList<Request>();
        for (Request request : all.subList(mark, all.size())) {
            if (action.equals(request.action)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Sends a request of its own through the app's engine and waits for its answer: a request the
     * app had sent before it has reached the server by then, so "nothing was sent" can be read.
     */
    public static void awaitEarlierRequests() {
        final boolean[] answered = new boolean[1];
        RequestProcessor.request(true, new MyRequestModel(ApiConstants.SERVER_URL, "app_config"), new RequestBuilder(),
                new ResultCallback() {
                    public void resultCallBack(TaskModel taskModel) {
                        answered[0] = true;
                    }
                }, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return answered[0];
            }
        });
    }

    /** The last request with this action, or null. */
    public static Request last(String action) {
        List<Request> found = sent(0, action);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static int count(String action) {
        return sent(0, action).size();
    }

    /**
     * A finger's tap: only on a view that is shown and has a size on screen. It goes to the view, or
     * up to the nearest clickable one, or to the list whose row it is in.
     */
    public static void tap(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a finger can't reach " + view);
        }
        View v = view;
        while (!v.hasOnClickListeners() && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("nothing takes the tap on " + view);
            }
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners() || v.isClickable()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger pulls the list: scrolled to its end, from the bottom up (fromEnd), or to its start,
     * from the top down; then lets go.
     */
    public static void pull(PullToRefreshBase<?> list, boolean fromEnd) {
        View inner = list.getRefreshableView();
        if (inner instanceof AbsListView) {
            ((AbsListView) inner).setSelection(fromEnd ? ((AbsListView) inner).getCount() - 1 : 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float from = list.getHeight() * (fromEnd ? 0.8f : 0.2f);
        float to = list.getHeight() * (fromEnd ? 0.2f : 0.8f);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            float y = from + (to - from) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void login() {
        final boolean[] done = new boolean[1];
        UserManager.getInstance().login(PHONE, CODE, new LoginListener() {
            public void onLoginSuccess(String userId, PlatformType platform, UserItem user, String from,
                    String username, TaskModel taskModel) {
                done[0] = true;
            }

            public void onLoginFailure(String userId, PlatformType platform, String token, String error) {
                throw new AssertionError("login failed: " + error);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * The session lives in a static manager: tests that log in log out afterwards. Waits for the
     * app's background work first and after, so no late answer reaches the next test.
     */
    public static void logout() {
        await(BACKGROUND_DONE);
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
            await(BACKGROUND_DONE);
        }
    }

    private static final Callable<Boolean> BACKGROUND_DONE = new Callable<Boolean>() {
        public Boolean call() {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                if (entry.getKey() == Thread.currentThread()) {
                    continue;
                }
                for (StackTraceElement frame : entry.getValue()) {
                    if (frame.getClassName().startsWith("com.sina.")) {
                        return false;
                    }
                }
            }
            return true;
        }
    };
}
