package com.sina.sinaraider.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinaraider.TestApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer.Request;

/** What the Q&A job tests share: letting answers arrive, toasts, requests awaited, typing, dragging. */
final class QaUi {
    private QaUi() {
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
        TestApp.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Waits for the first request with this action since the mark. */
    static Request awaitSent(final int mark, final String action) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return !TestApp.sent(mark, action).isEmpty();
            }
        });
        return TestApp.sent(mark, action).get(0);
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
