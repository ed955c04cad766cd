/*
 * Robolectric tests of the reward gesture password: setting it and binding a phone, the drawing
 * rules, changing it after the old one is checked, resetting a forgotten one through an SMS code,
 * and changing the bound phone. Every test runs logged in. Before an action a test reads
 * TestApp.count for one request type, and awaitRequest then waits for the request past that count,
 * so only the request the action caused is checked. Gestures are drawn as pad point numbers
 * through RewardScreens.draw, and the password sent is those numbers joined, so 1, 2, 3, 6 gives
 * "1236".
 */
package com.sina.sinaraider.reward;

import static com.sina.sinaraider.TestApp.count;
import static com.sina.sinaraider.TestApp.intent;
import static com.sina.sinaraider.TestApp.start;
import static com.sina.sinaraider.reward.RewardScreens.awaitFinishing;
import static com.sina.sinaraider.reward.RewardScreens.awaitRequest;
import static com.sina.sinaraider.reward.RewardScreens.awaitText;
import static com.sina.sinaraider.reward.RewardScreens.awaitToast;
import static com.sina.sinaraider.reward.RewardScreens.draw;
import static com.sina.sinaraider.reward.RewardScreens.drawTwice;
import static com.sina.sinaraider.reward.RewardScreens.follow;
import static com.sina.sinaraider.reward.RewardScreens.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.GestureSettingsActivity;
import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.PhoneNumberChangeActivity;
import com.sina.sinaraider.activity.PhoneNumberSetActivity;
import com.sina.sinaraider.activity.RewardPasswordSettingsActivity;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

/** The reward gesture password and the phone number bound to it. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {
    /**
     * Runs once before any test of the class and gets the TestServer that the counted requests
     * come from.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        // Each test starts logged in, and tearDown logs out again.
        TestApp.login();
    }

    @After
    public void tearDown() {
        TestApp.logout();
    }

    /** Job 70: draw the new gesture twice, then bind the phone with an SMS code. */
    @Test
    public void setAGestureLockAndBindAPhone() {
        // The to extra of 2002 given here is carried on to the page that follows, as checked
        // below.
        GestureSettingsActivity settings = start(GestureSettingsActivity.class,
                intent(GestureSettingsActivity.class).putExtra("to", 2002));
        View pad = settings.findViewById(R.id.gesture_lock_set_view);
        // The first drawing is kept, and the hint then asks for the same gesture again.
        draw(pad, 1, 2, 3, 6);
        assertEquals("Step1:再次绘制手势密码", text(settings, R.id.tv_hint));
        draw(pad, 1, 2, 3, 6);
        // A second matching drawing finishes the settings page and starts the phone binding page.
        assertTrue(settings.isFinishing());
        // peek reads the started intent without taking it off the queue, leaving it for follow
        // below.
        Intent next = shadowOf(settings).peekNextStartedActivity();
        assertEquals("1236", next.getStringExtra("gesturePwd"));
        assertEquals(2002, next.getIntExtra("to", 0));

        PhoneNumberSetActivity phone = follow(settings, PhoneNumberSetActivity.class);
        // The phone shown is the number the test user logged in with.
        assertEquals(TestApp.PHONE, text(phone, R.id.tv_phone_num));
        View confirm = phone.findViewById(R.id.btn_confirm);
        // Confirm stays unclickable until a code has been entered.
        assertFalse(confirm.isClickable());
        int codes = count("send_code");
        TestApp.tap(phone.findViewById(R.id.tv_count_down));
        StandinServer.Request code = awaitRequest("send_code", codes);
        // A code for the newly bound number is asked for with the reason ANY_PHONE_NUMBER.
        assertEquals("ANY_PHONE_NUMBER", code.param("reason"));
        assertEquals(TestApp.PHONE, code.param("phone"));
        // The code field is filled only after the code request has been answered.
        awaitCountdown((TextView) phone.findViewById(R.id.tv_count_down));
        ((EditText) phone.findViewById(R.id.msg_pw)).setText(TestApp.CODE);
        assertTrue(confirm.isClickable());
        int binds = count("phone_bind");
        TestApp.tap(confirm);
        StandinServer.Request bind = awaitRequest("phone_bind", binds);
        // The bind request carries the gesture drawn twice, the phone, the SMS code and the seed
        // s-7f3a9c together.
        assertEquals("1236", bind.param("password"));
        assertEquals(TestApp.PHONE, bind.param("phone"));
        assertEquals(TestApp.CODE, bind.param("code"));
        assertEquals("s-7f3a9c", bind.param("seed"));
        awaitFinishing(phone);
    }

    /** The drawing rules: at least four points, and the second drawing must repeat the first. */
    @Test
    public void gestureRules() {
        GestureSettingsActivity settings = start(GestureSettingsActivity.class,
                intent(GestureSettingsActivity.class).putExtra("to", 2002));
        View pad = settings.findViewById(R.id.gesture_lock_set_view);
        // Three points are fewer than four, so the drawing is rejected.
        draw(pad, 1, 2, 3);
        assertEquals("至少连接4个点，请重新输入", text(settings, R.id.tv_error_hint));
        // The hint is still at the first step, so nothing from the rejected drawing was kept.
        assertEquals("Step1:绘制手势密码", text(settings, R.id.tv_hint));
        draw(pad, 1, 2, 3, 6);
        // The second drawing differs from the first, so the pair is rejected.
        draw(pad, 1, 5, 9, 8);
        assertEquals("两次输入的密码不一致，请重新输入！", text(settings, R.id.tv_error_hint));
        assertFalse(settings.isFinishing());
        // A rejected pair neither finishes the page nor starts another.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // leaving is asked first
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key asks for confirmation before leaving instead of finishing at once.
        assertEquals("确定放弃设置打赏密码？", RewardScreens.latestDialogMessage().toString());
        assertFalse(settings.isFinishing());
        TestApp.confirm();
        assertTrue(settings.isFinishing());
    }

    /** Job 71: the old gesture is checked, then the new one is drawn twice and sent. */
    @Test
    public void changeTheGesturePassword() {
        RewardPasswordSettingsActivity settings = start(RewardPasswordSettingsActivity.class,
                intent(RewardPasswordSettingsActivity.class));
        // Changing the gesture opens a check of the old gesture first.
        TestApp.tap(settings.findViewById(R.id.change_gesture_layout));
        GestureVerifyActivity verify = follow(settings, GestureVerifyActivity.class);
        int verified = count("gesture_pwd_verify");
        draw(pad(verify), 1, 2, 3, 5);
        // The old gesture is sent to be checked as 1235.
        assertEquals("1235", awaitRequest("gesture_pwd_verify", verified).param("password"));
        // the check's own page has a pad with the same id: wait for the hint only the new page has
        TestApp.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // A width above zero means the new page's hint has been laid out, not just found.
                View hint = verify.findViewById(R.id.tv_hint_set);
                return hint != null && hint.getWidth() > 0;
            }
        });
        assertEquals("绘制新手势密码", text(verify, R.id.tv_hint_set));
        int changes = count("gesture_pwd_change");
        // drawTwice draws the same new gesture two times, which completes the new password.
        drawTwice(pad(verify), 7, 8, 9, 6);
        StandinServer.Request change = awaitRequest("gesture_pwd_change", changes);
        // The change request sends the old gesture, as it was checked, together with the new one.
        assertEquals("1235", change.param("oldPassword"));
        assertEquals("7896", change.param("password"));
        awaitToast("密码修改成功！");
        awaitFinishing(verify);
    }

    /**
     * Job 72: the gesture check's 忘记手势密码 checks the bound phone by an SMS code; the reset then
     * takes a new gesture drawn twice (four points, repeated alike) and sends it with the code.
     */
    @Test
    public void resetAForgottenGesturePassword() {
        MyRewardActivity reward = RewardScreens.myReward();
        TestApp.tap(reward.findViewById(R.id.rl_withdraw_set));
        // The withdraw settings tap asks for confirmation before the gesture check opens.
        TestApp.confirm();
        GestureVerifyActivity verify = RewardScreens.awaitStarted(reward, GestureVerifyActivity.class);
        TestApp.tap(verify.findViewById(R.id.tv_forget_gesture));
        PhoneNumberChangeActivity phone = follow(verify, PhoneNumberChangeActivity.class);
        awaitText((TextView) phone.findViewById(R.id.tv_phone_num_value), "13800000000");
        int codes = count("send_code");
        TestApp.tap(phone.findViewById(R.id.tv_count_down));
        // A code for the number already bound is asked for with SAVED_PHONE_NUMBER, unlike the
        // ANY_PHONE_NUMBER used for a number being bound.
        assertEquals("SAVED_PHONE_NUMBER", awaitRequest("send_code", codes).param("reason"));
        awaitCountdown((TextView) phone.findViewById(R.id.tv_count_down));
        ((EditText) phone.findViewById(R.id.msg_pw)).setText(TestApp.CODE);
        int checks = count("verify_phone_code");
        TestApp.tap(phone.findViewById(R.id.btn_confirm));
        awaitRequest("verify_phone_code", checks);
        // Once the code is checked, the phone page finishes and starts the reset page.
        awaitFinishing(phone);

        GestureVerifyActivity reset = follow(phone, GestureVerifyActivity.class);
        int resets = count("gesture_pwd_reset");
        View pad = reset.findViewById(R.id.gesture_lock_set_view);
        // Two points are fewer than four, so the drawing is rejected.
        draw(pad, 1, 2);
        assertEquals("至少连接4个点，请重新输入", text(reset, R.id.tv_error_hint_set));
        // A valid first drawing moves the hint on to asking for it again.
        draw(pad, 3, 5, 7, 8);
        assertEquals("再次绘制手势密码", text(reset, R.id.tv_hint_set));
        // A second drawing that does not match is rejected.
        draw(pad, 1, 2, 3, 5);
        assertEquals("两次输入的密码不一致，请重新输入！", text(reset, R.id.tv_error_hint_set));
        TestApp.awaitEarlierRequests();
        // No reset request has gone out after the rejected drawings.
        assertEquals(resets, count("gesture_pwd_reset"));
        // Repeating 3, 5, 7, 8 after the rejected pair completes the new gesture, so a reset is
        // sent.
        draw(pad, 3, 5, 7, 8);
        StandinServer.Request sent = awaitRequest("gesture_pwd_reset", resets);
        assertEquals("3578", sent.param("password"));
        // The reset carries the bound phone and the code checked on the phone page, along with the
        // seed.
        assertEquals("13800000000", sent.param("phone"));
        assertEquals(TestApp.CODE, sent.param("code"));
        assertEquals("s-7f3a9c", sent.param("seed"));
        awaitToast("密码修改成功！");
        awaitFinishing(reset);
        // Only the reset page finishes; the gesture check it was opened from stays open.
        assertFalse(verify.isFinishing());
    }

    /** A reset without the checked phone code does not start. */
    @Test
    public void resetWithoutTheCheckedCodeCloses() {
        // to 2005 with a phone number but no checked code makes the reset page finish as soon as
        // it starts.
        GestureVerifyActivity reset = start(GestureVerifyActivity.class, intent(GestureVerifyActivity.class)
                .putExtra("to", 2005).putExtra("phoneNum", TestApp.PHONE));
        assertTrue(reset.isFinishing());
    }

    /** Job 73: the old number is confirmed by a code, then the new number is bound with its code. */
    @Test
    public void changeTheBoundPhoneNumber() {
        RewardPasswordSettingsActivity settings = start(RewardPasswordSettingsActivity.class,
                intent(RewardPasswordSettingsActivity.class));
        TestApp.tap(settings.findViewById(R.id.change_phone_number));
        PhoneNumberChangeActivity change = follow(settings, PhoneNumberChangeActivity.class);
        awaitText((TextView) change.findViewById(R.id.tv_phone_num_value), "13800000000");
        int codes = count("send_code");
        TestApp.tap(change.findViewById(R.id.tv_count_down));
        StandinServer.Request code = awaitRequest("send_code", codes);
        assertEquals("SAVED_PHONE_NUMBER", code.param("reason"));
        // The first code goes to the number already bound.
        assertEquals("13800000000", code.param("phone"));
        awaitCountdown((TextView) change.findViewById(R.id.tv_count_down));
        EditText codeEdit = (EditText) change.findViewById(R.id.msg_pw);
        codeEdit.setText(TestApp.CODE);
        int checks = count("verify_phone_code");
        TestApp.tap(change.findViewById(R.id.btn_confirm));
        // The code for the old number is checked against that number.
        assertEquals("13800000000", awaitRequest("verify_phone_code", checks).param("phone"));
        awaitVisible(change.findViewById(R.id.change_phone_number_layout));
        // After the check, the old-number part is hidden and the new-number part is shown on the
        // same page.
        assertEquals(View.GONE, change.findViewById(R.id.verify_old_phone_layout).getVisibility());

        ((EditText) change.findViewById(R.id.edit_text_new_phone_num)).setText("13900139000");
        TestApp.tap(change.findViewById(R.id.tv_count_down));
        // The count read before the first code already includes that code, so the code for the new
        // number is awaited at codes + 1.
        StandinServer.Request newCode = awaitRequest("send_code", codes + 1);
        assertEquals("13900139000", newCode.param("phone"));
        assertEquals("ANY_PHONE_NUMBER", newCode.param("reason"));
        awaitCountdown((TextView) change.findViewById(R.id.tv_count_down));
        // The same code field takes the new number's code, replacing the first one.
        codeEdit.setText("654321");
        int changes = count("phone_change");
        TestApp.tap(change.findViewById(R.id.btn_confirm));
        StandinServer.Request sent = awaitRequest("phone_change", changes);
        // The change request carries the new number and the code sent to it, not the old one.
        assertEquals("13900139000", sent.param("phone"));
        assertEquals("654321", sent.param("code"));
        assertEquals("s-7f3a9c", sent.param("seed"));
        awaitFinishing(change);
    }

    /** The phone checks of the new number, and no confirm without a code. */
    @Test
    public void phoneChecks() {
        RewardPasswordSettingsActivity settings = start(RewardPasswordSettingsActivity.class,
                intent(RewardPasswordSettingsActivity.class));
        TestApp.tap(settings.findViewById(R.id.change_phone_number));
        PhoneNumberChangeActivity change = follow(settings, PhoneNumberChangeActivity.class);
        awaitText((TextView) change.findViewById(R.id.tv_phone_num_value), "13800000000");
        // Confirm is unclickable before a code is entered.
        assertFalse(change.findViewById(R.id.btn_confirm).isClickable());
        ((EditText) change.findViewById(R.id.msg_pw)).setText(TestApp.CODE);
        // With a code entered, confirm moves the page on to the new-number part.
        TestApp.tap(change.findViewById(R.id.btn_confirm));
        awaitVisible(change.findViewById(R.id.change_phone_number_layout));

        int codes = count("send_code");
        TestApp.tap(change.findViewById(R.id.tv_count_down));
        // Asking for a code with no new number only shows an error.
        assertEquals("手机号不能为空", text(change, R.id.tv_error_hint));
        ((EditText) change.findViewById(R.id.edit_text_new_phone_num)).setText("1390013");
        TestApp.tap(change.findViewById(R.id.tv_count_down));
        assertEquals("手机号格式不正确", text(change, R.id.tv_error_hint));
        TestApp.awaitEarlierRequests();
        // Neither rejected number sent a code request.
        assertEquals(codes, count("send_code"));
    }

    /** The code's answer arrived: the button counts down its validity. */
    private static void awaitCountdown(final TextView button) {
        // The button shows 获取验证码 until a code request is answered; any other text means the
        // countdown has begun.
        TestApp.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !"获取验证码".equals(button.getText().toString());
            }
        });
    }

    /**
     * Polls until the view becomes visible, since the page changes its layout only after the
     * server answers.
     */
    private static void awaitVisible(final View view) {
        TestApp.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Reads a TextView's text by id, so the assertions compare plain strings.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
