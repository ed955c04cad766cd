package com.sina.sinaraider.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.support.R;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer;

/** What the list tests share: walking the real screens and reading what they show. */
final class Screens {
    private Screens() {
    }

    /**
     * Empties the lists' local stores, so a page shows the server's answer and not a copy an
     * earlier test left.
     */
    static void clearStores() {
        for (String name : new String[] {"my_answers", "my_atten_questions", "my_gift"}) {
            new Db4oStore(name).clear();
        }
        for (DBConstant db : new DBConstant[] {DBConstant.MY_COLLECT_ANSWER_DB_NAME, DBConstant.MY_NOTICE_DB_NAME,
                DBConstant.MY_FANS_DB_NAME, DBConstant.MY_ATTEND_USER_DB_NAME}) {
            new Db4oStore(db.getPath()).clear();
        }
    }

    /** The main screen with the "more" tab shown (UserFragment). */
    static Activity more() {
        Activity main = TestApp.start(MainActivity.class, null);
        TestApp.tap(main.findViewById(R.id.main_fragment_title_more));
        TestApp.await(() -> main.findViewById(R.id.ly_myquestions) != null);
        return main;
    }

    /** Clicks the view, then starts the Activity it asked for, as the system would. */
    static Activity open(Activity from, int viewId) {
        TestApp.tap(from.findViewById(viewId));
        return started(from);
    }

    static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        return start(next);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return TestApp.start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows the text. */
    static void waitText(final Activity activity, final String text) {
        TestApp.await(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Waits until the server got a request for the action (beyond the first {@code before}). */
    static StandinServer.Request waitRequest(final int before, final String action) {
        final StandinServer.Request[] found = new StandinServer.Request[1];
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                List<StandinServer.Request> all = TestServer.get().getRequests();
                for (int i = before; i < all.size(); i++) {
                    if (action.equals(all.get(i).action)) {
                        found[0] = all.get(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row (or button) showing the text, as a finger on the screen does. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        TestApp.tap(view);
    }

    static void waitToast(final String text) {
        TestApp.await(() -> text.equals(TestApp.toast()));
    }
}
