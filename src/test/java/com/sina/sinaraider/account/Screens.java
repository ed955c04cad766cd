package com.sina.sinaraider.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.support.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandinServer;

import java.util.List;
import java.util.concurrent.Callable;

/** What this package's tests share: starting a screen, answering its dialog, the requests sent. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** TestApp.login(), then waits for the account sync the login starts, so it can't land mid-test. */
    static void login() {
        final boolean[] synced = new boolean[1];
        UserInfoListener listener = new UserInfoListener() {
            public void onUserInfoChanged(String uid) {
                synced[0] = true;
            }
        };
        RunningEnvironment.getInstance().addUIListener(UserInfoListener.class, listener);
        TestApp.login();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return synced[0];
            }
        });
        RunningEnvironment.getInstance().removeUIListener(UserInfoListener.class, listener);
    }

    /** Presses the button of the latest dialog (BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    static AlertDialog press(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static AlertDialog confirm() {
        return press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The last request the stand-in server got for the action, or null. */
    static StandinServer.Request last(String action) {
        List<StandinServer.Request> requests = TestServer.get().getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (action.equals(requests.get(i).action)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** The text of the latest toast, plain or with the app's own view (MessageToast). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text == null && t.getView() != null) {
            text = ((android.widget.TextView) t.getView().findViewById(R.id.custom_message_toast_text))
                    .getText().toString();
        }
        return text;
    }

    static int count(String action) {
        int n = 0;
        for (StandinServer.Request r : TestServer.get().getRequests()) {
            if (action.equals(r.action)) {
                n++;
            }
        }
        return n;
    }
}
