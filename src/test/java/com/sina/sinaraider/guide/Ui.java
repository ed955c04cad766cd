/*
 * Static helpers the guide tests import. They poll a condition through TestApp.await and find
 * views by exact text in an activity's view tree. They build conditions for a shown text, a toast
 * or a sent request, pop the next activity an activity started, and hand a URL to a WebView's
 * client as if a link were tapped.
 */
package com.sina.sinaraider.guide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;

import java.util.concurrent.Callable;

/** What the guide tests share: finding a screen's views, waiting, pulling lists, page links. */
final class Ui {
    private Ui() {
    }

    static void until(Callable<Boolean> condition) {
        TestApp.await(condition);
    }

    /** Lets requests that were started reach the server, for checks that nothing was sent. */
    static void settle() {
        try {
            // Four rounds of idling the main looper with a 50 ms sleep between, about 200 ms in
            // all, let work posted by replies run, including work that work posts.
            for (int i = 0; i < 4; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            // An interrupt is rethrown as AssertionError, so callers need not declare it and the
            // test fails.
            throw new AssertionError(e);
        }
    }

    /** The first visible view showing exactly this text, or null. */
    static TextView text(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text under a hidden or gone
        // parent is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in order, depth first, so the first match in layout order
            // wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, text) != null;
            }
        };
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(TestApp.toast());
            }
        };
    }

    static Callable<Boolean> wasSent(final int mark, final String action) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !TestApp.sent(mark, action).isEmpty();
            }
        };
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        // A null intent gives null, so assertEquals reports the expected class instead of
        // throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A link tapped in the page: the page's WebViewClient gets it. */
    static boolean tapLink(WebView web, String url) {
        // Returns the client's own answer, which is true when it handled the URL itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }
}
