package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.concurrent.Callable;

/**
 * What the tests share: waiting for the app's background requests, and a phone-code login against
 * the stand-in server (the same UserManager.login the login screen calls).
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
