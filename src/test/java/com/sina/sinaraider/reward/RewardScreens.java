/*
 * Helpers the reward tests use to move between screens, draw gestures and wait for results under
 * Robolectric. A screen is followed by reading the intent the previous activity queued and
 * starting it, and each wait polls a condition through TestApp.await until it holds. The request
 * waits rely on a count the caller takes before the triggering tap.
 */
package com.sina.sinaraider.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.support.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.StandinServer;

/** What the gift and reward tests share: following screens, drawing gestures, rows, waits. */
final class RewardScreens {
    /**
     * Only static helpers; no instances.
     */
    private RewardScreens() {
    }

    /** Starts the activity the given one asked for last (failing when it asked for none). */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second follow after a
        // single tap fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares the full class name of the intent's component; no intent or a different class
        // raises an AssertionError naming what was queued.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return TestApp.start(type, next);
    }

    /** Waits until the activity asks for one of the type, and starts it. */
    static <T extends Activity> T awaitStarted(final Activity from, Class<T> type) {
        // Peeks without consuming, so follow still finds the intent; any queued start ends the
        // wait, and follow then checks its type.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return follow(from, type);
    }

    /** Waits until the screen's list (listId) lays out a row showing the text; gives the text's view. */
    static View awaitRow(Activity activity, int listId, final String text) {
        // Searches the inner ListView of the pull-to-refresh wrapper, and only the rows currently
        // laid out as its children.
        final ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
        final View[] found = new View[1];
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                // Stops at the first row holding a match; the holder array keeps the found view
                // across polls.
                for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                    found[0] = find(list.getChildAt(i), text);
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; gives the first match,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        // A view that is not a ViewGroup skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Draws the points (1 to 9, row by row) on a 3 x 3 gesture pad with one finger. */
    static void draw(View pad, int... points) {
        // Uses the largest centred square; on a 300 by 450 pad the cell is 100, left 0 and top 75,
        // so point 5 lands at (150, 225) and point 1 at (50, 125).
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2f;
        float top = (pad.getHeight() - cell * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // (point - 1) % 3 gives the column and (point - 1) / 3 the row.
            float x = left + cell * ((points[i] - 1) % 3) + cell / 2f;
            float y = top + cell * ((points[i] - 1) / 3) + cell / 2f;
            // The first point presses down and the rest move, each one millisecond later; an up
            // event at the last point ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs pending main-thread work, so the pad has handled the stroke before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drawTwice(View pad, int... points) {
        draw(pad, points);
        draw(pad, points);
    }

    static View pad(Activity verify) {
        return verify.findViewById(R.id.gesture_lock_set_view);
    }

    /** 我的 → 我的打赏: the reward account as the user opens it from the main screen. */
    static MyRewardActivity myReward() {
        MainActivity main = TestApp.start(MainActivity.class, null);
        TestApp.tap(main.findViewById(R.id.main_fragment_title_more));
        // Drops intents queued by the tap on the title, so follow reads the reward screen's
        // intent.
        shadowOf(main).clearNextStartedActivities();
        TestApp.tap(main.findViewById(R.id.ly_reward_btn));
        return follow(main, MyRewardActivity.class);
    }

    /**
     * Gives null when no alert dialog has been shown.
     */
    static CharSequence latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage();
    }

    /** Waits for the next request of this action beyond the ones counted before, and gives it. */
    static StandinServer.Request awaitRequest(final String action, final int before) {
        // Only a request beyond before counts, so the caller must call TestApp.count before the
        // tap that sends it; the newest request of the action is returned.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return TestApp.count(action) > before;
            }
        });
        return TestApp.last(action);
    }

    /**
     * Exact match on the view's whole text, polled until it holds.
     */
    static void awaitText(final TextView view, final String text) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Polled until the current toast text equals the string exactly.
     */
    static void awaitToast(final String text) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(TestApp.toast());
            }
        });
    }

    /**
     * Holds once finish() has been called on the activity.
     */
    static void awaitFinishing(final Activity activity) {
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
