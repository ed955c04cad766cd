package com.sina.sinaraider.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer.Request;

/** What the Q&A job tests share: starting screens, reading toasts and dialogs, the requests sent. */
final class QaUi {
    private QaUi() {
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Starts the activity and waits until the requests it sends on start are answered. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // shown and in front, as the window gets the focus on a device
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        settle();
        return activity;
    }

    /** Runs the main looper a while, so answers that arrive are delivered. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or the app's own view; null when none. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && text.length() > 0) {
            return text;
        }
        List<String> texts = new ArrayList<String>();
        texts(toast.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits until a toast has said text (a credit toast may follow it). */
    static void awaitToast(final String text) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                    List<String> texts = new ArrayList<String>();
                    texts(toast.getView(), texts);
                    if (texts.contains(text) || text.equals(ShadowToast.getTextOfLatestToast())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the latest alert dialog's button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE). */
    static void press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The number of requests recorded so far. */
    static int mark() {
        return TestServer.get().getRequests().size();
    }

    /** The requests with this action sent since the mark. */
    static List<Request> sent(int mark, String action) {
        List<Request> all = TestServer.get().getRequests();
        List<Request> out = new ArrayList<Request>();
        for (int i = mark; i < all.size(); i++) {
            if (action.equals(all.get(i).action)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    /** Waits for the first request with this action since the mark. */
    static Request awaitSent(final int mark, final String action) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return !sent(mark, action).isEmpty();
            }
        });
        return sent(mark, action).get(0);
    }

    /**
     * What the editor's page reports when the user has typed: its content is now html (scripts
     * don't run here, so the test stands in for the page).
     */
    static void type(Activity activity, String html) {
        android.webkit.WebView editor = (android.webkit.WebView) activity.findViewById(com.sina.sinaraider.support.R.id.editor);
        Object page = shadowOf(editor).getJavascriptInterface("RichEditorBridge");
        try {
            java.lang.reflect.Method report = page.getClass().getMethod("onTextChange", String.class);
            report.setAccessible(true);
            report.invoke(page, html);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /**
     * A finger drag over the view, from the top down (down true) or from the bottom up, as a pull
     * to refresh or to load more.
     */
    static void drag(View view, boolean down) {
        float top = view.getHeight() * 0.2f;
        float bottom = view.getHeight() * 0.8f;
        float from = down ? top : bottom;
        float to = down ? bottom : top;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 10; i++) {
            float y = from + (to - from) * i / 10;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 10, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
