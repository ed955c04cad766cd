/*
 * Drives LoginActivity with typed text and taps, then checks the screen together with the requests
 * the test server recorded. Each test starts a fresh Activity through TestApp.start and acts
 * through the private type and click helpers. Alert dialogs are answered with TestApp.confirm. The
 * server is started once for the class. The session lives in the static UserManager and is dropped
 * after every test. Assertions that nothing was sent first call TestApp.awaitEarlierRequests,
 * because the app's requests travel on background threads.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Jobs 1-3: phone + SMS code login, sign-in platforms, the user agreement (LoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void logout() {
        TestApp.logout();
    }

    private LoginActivity open() {
        return TestApp.start(LoginActivity.class, null);
    }

    /**
     * This sets the text directly rather than simulating key presses; any TextWatcher on the field
     * runs inside setText.
     */
    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(LoginActivity a, int id) {
        TestApp.tap(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeCountdownThenLogin() {
        final LoginActivity a = open();
        type(a, R.id.host_edit, TestApp.PHONE);
        // The code button asks for confirmation in an alert dialog, and confirm() presses its
        // positive button.
        click(a, R.id.yanzheng_btn);
        TestApp.confirm();
        final TextView codeButton = (TextView) a.findViewById(R.id.yanzheng_btn);
        // The button state is polled rather than asserted at once, because the request is answered
        // on a background thread.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return !codeButton.isEnabled();
            }
        });
        assertEquals(TestApp.PHONE, TestApp.last("send_code").param("phone"));
        // The label shows the seconds left, and the countdown starts at 60, so the first label
        // contains "60".
        assertTrue(codeButton.getText().toString().contains("60"));

        type(a, R.id.code_edit, TestApp.CODE);
        click(a, R.id.update_btn);
        TestApp.confirm();
        // The Activity finishes itself after logging in, so isFinishing marks the end of the flow.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(TestApp.CODE, TestApp.last("login").param("code"));
        assertEquals(a.getString(R.string.share_lib_login_sucess), TestApp.toast());
    }

    @Test
    public void phoneAndCodeCheckedBeforeAnythingIsSent() {
        LoginActivity a = open();
        int mark = TestApp.mark();
        // Each step satisfies one more rule and taps again, so the toasts appear in order: empty
        // phone, bad phone ("2380013800" has ten digits), empty code, bad code.
        click(a, R.id.yanzheng_btn);
        assertEquals("手机号不能为空", TestApp.toast());
        type(a, R.id.host_edit, "2380013800");
        click(a, R.id.update_btn);
        assertEquals("手机号格式不正确", TestApp.toast());
        type(a, R.id.host_edit, TestApp.PHONE);
        click(a, R.id.update_btn);
        assertEquals("验证码不能为空", TestApp.toast());
        type(a, R.id.code_edit, "12-34");
        click(a, R.id.update_btn);
        assertEquals("验证码格式不正确", TestApp.toast());
        // No dialog appeared, so none of the refused attempts reached the confirmation step.
        assertNull(ShadowDialog.getLatestDialog());
        // This waits until any request sent earlier has reached the server, so the empty lists
        // below really mean nothing was sent since mark.
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "send_code").isEmpty());
        assertTrue(TestApp.sent(mark, "login").isEmpty());
    }

    @Test
    public void clearButtonsEmptyTheFields() {
        LoginActivity a = open();
        type(a, R.id.host_edit, TestApp.PHONE);
        type(a, R.id.code_edit, TestApp.CODE);
        click(a, R.id.host_cleardata_imageview);
        click(a, R.id.code_cleardata_imageview);
        assertEquals("", ((EditText) a.findViewById(R.id.host_edit)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.code_edit)).getText().toString());
    }

    @Test
    public void alreadyLoggedInAsksInsteadOfLoggingIn() {
        // Screens.login also waits for the account sync, so its answer cannot land during the
        // assertions.
        Screens.login();
        LoginActivity a = open();
        int logins = TestApp.count("login");
        type(a, R.id.host_edit, TestApp.PHONE);
        type(a, R.id.code_edit, TestApp.CODE);
        click(a, R.id.update_btn);
        // getLatestDialog returns null if no dialog was shown, and this line would then throw.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.dialog_already_login_message), message.getText().toString());
        TestApp.awaitEarlierRequests();
        // The count taken before typing must not grow, because the already-logged-in dialog takes
        // the place of a login request.
        assertEquals(logins, TestApp.count("login"));
    }

    @Test
    public void platformLoginFailsCleanly() {
        // Each platform gets a freshly started Activity, so one attempt's dialogs and state do not
        // carry over to the next.
        int[] buttons = {R.id.share_weibo, R.id.share_qq, R.id.share_weixin};
        for (int id : buttons) {
            LoginActivity a = open();
            click(a, id);
            TestApp.confirm();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(UserManager.getInstance().isLogin());
            assertFalse(a.isFinishing());
            // getShownDialogs lists every dialog shown so far in the test, so the dialogs from
            // earlier platforms must be closed too.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing());
            }
        }
        TestApp.awaitEarlierRequests();
        // count covers every request this server has recorded, not just those since a mark.
        assertEquals(0, TestApp.count("login"));
    }

    @Test
    public void agreementOpensTheRulesPage() {
        LoginActivity a = open();
        click(a, R.id.comfirm_content_text);
        // Robolectric only records the start, so the page is then built by hand from that same
        // intent.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), started.getComponent().getClassName());
        WebDetailActivity page = TestApp.start(WebDetailActivity.class, started);
        // The agreement is loaded from a raw resource bundled with the app, not from the server.
        assertEquals("file:///android_res/raw/user_rules.html", lastUrl(page));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_content)).getText().toString());
    }

    static String lastUrl(android.app.Activity page) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Searches depth-first in child order, the root included. It returns the first view of the
     * type, or null when there is none.
     */
    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
