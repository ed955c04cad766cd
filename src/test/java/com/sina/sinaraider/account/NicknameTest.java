/*
 * Checks the nickname edit page while logged in. Every test logs in through Screens.login first
 * and logs out afterwards. One test reaches the page from the user center and saves a new name.
 * The others open the page directly and feed it names that break its rules, checking that nothing
 * reaches the server.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Job 8: the nickname page and its rules (NicknameEditFragment). */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void login() {
        Screens.login();
    }

    @After
    public void logout() {
        TestApp.logout();
    }

    /**
     * Types the name, taps submit and returns the tip text when the tip is visible. A null result
     * means the name passed the page's own checks.
     */
    private static String submit(UserEditNickNameActivity page, String name) {
        ((EditText) page.findViewById(R.id.et_nickname)).setText(name);
        TestApp.tap(page.findViewById(R.id.tv_submit));
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = (TextView) page.findViewById(R.id.tv_tip);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    @Test
    public void editNickname() {
        MainActivity main = UserCenterTest.moreTab();
        TestApp.tap(main.findViewById(R.id.user_nickname));
        // The user center opens the page for a result, so the intent comes from the for-result
        // record. Starting the page with it lets the result code be checked.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        final UserEditNickNameActivity page = TestApp.start(UserEditNickNameActivity.class, open);
        // The field is prefilled with the logged-in account's nickname, "攻略新人" for the test
        // account.
        assertEquals("攻略新人", ((EditText) page.findViewById(R.id.et_nickname)).getText().toString());
        assertEquals(null, submit(page, "新名字_ab"));
        // Even a valid name asks for confirmation before it is sent.
        TestApp.confirm();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // The page hands RESULT_OK back to the screen that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.userinfo_save_success), TestApp.toast());
        assertEquals("2", TestApp.last("modify_user_info").param("type"));
        assertEquals("新名字_ab", TestApp.last("modify_user_info").param("nickname"));
    }

    @Test
    public void rulesRefuseBeforeSending() {
        UserEditNickNameActivity page = TestApp.start(UserEditNickNameActivity.class, null);
        int sent = TestApp.count("modify_user_info");
        // An unchanged name gets the no-change tip. Counting Chinese as two, the length tip covers
        // "abc" (3), "中a" (3) and twelve Chinese characters plus "a" (25), while 4 to 24 passes.
        assertEquals(page.getString(R.string.userinfo_no_modif), submit(page, "攻略新人"));
        assertEquals(page.getString(R.string.userinfo_empty_tip), submit(page, ""));
        String length = page.getString(R.string.userinfo_length_tip);
        assertEquals(length, submit(page, "abc"));
        assertEquals(length, submit(page, "中a"));
        assertEquals(length, submit(page, "中文中文中文中文中文中文a"));
        // A space or "!" is refused, while "-" and "_" pass, as "a-b_1" shows below.
        assertEquals(page.getString(R.string.userinfo_word_tip), submit(page, "ab cd"));
        assertEquals(page.getString(R.string.userinfo_word_tip), submit(page, "名字!"));
        TestApp.awaitEarlierRequests();
        assertEquals(sent, TestApp.count("modify_user_info"));
        // After the last refused input, the submit button stays disabled.
        assertFalse(page.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void lengthCountsChineseTwice() {
        UserEditNickNameActivity page = TestApp.start(UserEditNickNameActivity.class, null);
        EditText input = (EditText) page.findViewById(R.id.et_nickname);
        String[] valid = {"abcd", "中文", "中文中文中文中文中文中文", "a-b_1"};
        // The button is enabled straight after setText with no tap, so its state follows each
        // edit.
        for (String name : valid) {
            input.setText(name);
            assertTrue(name, page.findViewById(R.id.tv_submit).isEnabled());
        }
        // Clearing empties the field and hides the clear icon.
        TestApp.tap(page.findViewById(R.id.iv_clear_date));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_clear_date).getVisibility());
    }
}
