/*
 * Drives the reward screens end to end under Robolectric against the shared test server. Each test
 * counts a server action's requests before a tap and then waits for that count to grow. Every test
 * runs logged in, with cash withdrawal switched on by configuration, and logs out afterwards. A
 * screen is reached by tapping a view and then starting the activity the previous screen asked
 * for, so each step depends on the intent the earlier tap queued. The balance of 12.50 and the
 * accepted gesture pattern 1, 2, 3, 5 appear across several tests.
 */
package com.sina.sinaraider.reward;

import static com.sina.sinaraider.TestApp.confirm;
import static com.sina.sinaraider.TestApp.count;
import static com.sina.sinaraider.TestApp.intent;
import static com.sina.sinaraider.TestApp.start;
import static com.sina.sinaraider.reward.RewardScreens.awaitFinishing;
import static com.sina.sinaraider.reward.RewardScreens.awaitRequest;
import static com.sina.sinaraider.reward.RewardScreens.awaitRow;
import static com.sina.sinaraider.reward.RewardScreens.awaitStarted;
import static com.sina.sinaraider.reward.RewardScreens.awaitText;
import static com.sina.sinaraider.reward.RewardScreens.awaitToast;
import static com.sina.sinaraider.reward.RewardScreens.draw;
import static com.sina.sinaraider.reward.RewardScreens.follow;
import static com.sina.sinaraider.reward.RewardScreens.myReward;
import static com.sina.sinaraider.reward.RewardScreens.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.MyNoticeActivity;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.PayConfirmActivity;
import com.sina.sinaraider.activity.RewardRecordActivity;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawActivity;
import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayListener;
import com.sina.sinaraider.usercredit.PayWay;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandinServer;

/** The reward account, paying a reward, withdrawing cash and the withdrawal account. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
    @BeforeClass
    public static void server() {
        // Gets the shared server once per class, before any test sends a request; the helpers read
        // its request log through the same call.
        TestServer.get();
    }

    @Before
    public void setUp() {
        TestApp.login();
        // Blocks until the configuration reports withdrawCash() as true, so no test starts before
        // that setting is in place after login.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigurationManager.getInstance().withdrawCash();
            }
        });
    }

    @After
    public void tearDown() {
        // Logging out after each test means the next setUp's login does not start from this test's
        // session.
        TestApp.logout();
    }

    /**
     * Job 66: from the personal centre, the reward account shows the money, syncs it on every
     * resume and opens the records, each listed from the server.
     */
    @Test
    public void myRewardAccountAndItsRecords() {
        // The sync count is read before the screen opens, so only a sync made by this opening
        // satisfies the wait below; reading the money before it could see an older value.
        final int before = donateSyncs();
        MyRewardActivity reward = myReward();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return donateSyncs() > before;
            }
        });
        // 12.50 is the balance from the server's account reply; the payment and withdrawal tests
        // use the same figure as their cash limit.
        assertEquals("12.50", text(reward, R.id.tv_account_money_value));
        assertEquals("0.", text(reward, R.id.tv_get_money_integer));
        assertTrue(reward.findViewById(R.id.btn_reward).isEnabled());

        // Counted before the tap: awaitRequest accepts only a request beyond this count.
        int pages = count("reward_income");
        TestApp.tap(reward.findViewById(R.id.rl_get_money));
        // follow consumes the intent this tap queued, so the later tap's intent is the next one
        // read.
        RewardRecordActivity income = follow(reward, RewardRecordActivity.class);
        StandinServer.Request page = awaitRequest("reward_income", pages);
        // The first list request asks for page 1 with 20 rows per page.
        assertEquals("1", page.param("page"));
        assertEquals("20", page.param("count"));
        assertEquals("打赏收入", text(income, R.id.title_content));
        // Rows arrive from the server asynchronously, so the row is waited for rather than read at
        // once.
        awaitRow(income, R.id.refresh_list, "2024-05-12 20:15 夜行的猫 打赏了你 5.00元");
        // The same activity class opens for spending records; this second follow reads the intent
        // queued by this second tap.
        TestApp.tap(reward.findViewById(R.id.rl_give_money));
        RewardRecordActivity spent = follow(reward, RewardRecordActivity.class);
        awaitRow(spent, R.id.refresh_list, "2024-05-11 22:40 你打赏了 攻略达人 1.00元");
    }

    /** Job 38 → the withdrawals: a withdrawal notice opens the withdrawal records. */
    @Test
    public void aWithdrawalNoticeOpensTheRecords() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        TestApp.tap(main.findViewById(R.id.main_fragment_title_more));
        // Drops intents queued by the tap on the title, so the follow below gets the notices
        // screen.
        shadowOf(main).clearNextStartedActivities();
        TestApp.tap(main.findViewById(R.id.ly_my_notification));
        MyNoticeActivity notices = follow(main, MyNoticeActivity.class);
        // awaitRow returns the matching text view, and tapping it opens the withdrawal record
        // list.
        TestApp.tap(awaitRow(notices, R.id.user_gift_main_list, "你的提现申请已受理"));
        WithDrawRecordListActivity records = follow(notices, WithDrawRecordListActivity.class);
        assertEquals("提现记录", text(records, R.id.title_content));
        awaitRow(records, R.id.refresh_list, "2024-05-12 08:05 提现 11.00元 处理中");
    }

    /**
     * Job 67: paying by Alipay asks the server for an order, then that order is paid and the
     * payment fails (unpaid).
     */
    @Test
    public void payAReward() {
        // A one-slot array lets the anonymous listener hand back the result, since a captured
        // local cannot be reassigned.
        final PayExtra[] paid = new PayExtra[1];
        PayListener listener = new PayListener() {
            public void onPayResult(PayExtra extra) {
                paid[0] = extra;
            }
        };
        // Registered before the screen starts so no pay result is missed, and removed at the end
        // so it does not outlive the test.
        RunningEnvironment.getInstance().addUIListener(PayListener.class, listener);
        PayConfirmActivity activity = start(PayConfirmActivity.class, payIntent("5"));
        CheckBox cash = (CheckBox) activity.findViewById(R.id.checkbox1);
        CheckBox alipay = (CheckBox) activity.findViewById(R.id.checkbox2);
        // With 5 yuan against the 12.50 balance, cash is preselected; tapping the Alipay box moves
        // the single choice to Alipay.
        assertTrue(cash.isChecked());
        TestApp.tap(activity.findViewById(R.id.box2));
        assertTrue(alipay.isChecked());
        assertFalse(cash.isChecked());

        // Counted before the pay tap, since awaitRequest accepts only requests beyond this number.
        int before = count("pay_order");
        TestApp.tap(activity.findViewById(R.id.update_btn));
        confirm();
        StandinServer.Request order = awaitRequest("pay_order", before);
        assertEquals("u2000", order.param("toWho"));
        assertEquals("a3001", order.param("mark"));
        // The amount travels in hundredths: the "5" yuan from payIntent is sent as "500".
        assertEquals("500", order.param("money"));
        // The pay way is sent as the decimal text of the enum's ordinal.
        assertEquals(String.valueOf(PayWay.ALIPAY.ordinal()), order.param("payWay"));
        awaitToast("支付失败：支付服务不可用");
        // The failed payment still finishes the screen; only after that is the listener's captured
        // order number checked.
        awaitFinishing(activity);
        RunningEnvironment.getInstance().removeUIListener(PayListener.class, listener);
        assertEquals("o20240512001", paid[0].getOrderNo());
    }

    /** Paying from the balance needs the gesture password first; the payment still fails. */
    @Test
    public void payingByCashAsksForTheGesturePassword() {
        // Cash is preselected because 5 yuan fits within the balance, so this tap pays from the
        // balance.
        PayConfirmActivity activity = start(PayConfirmActivity.class, payIntent("5"));
        int before = count("pay_expenditure");
        TestApp.tap(activity.findViewById(R.id.update_btn));
        confirm();
        // The expenditure request goes out first; the gesture check opens once the pay screen
        // finishes.
        assertEquals("500", awaitRequest("pay_expenditure", before).param("money"));
        awaitFinishing(activity);
        GestureVerifyActivity verify = follow(activity, GestureVerifyActivity.class);
        int verified = count("gesture_pwd_verify");
        // Points run 1 to 9 row by row, so 1, 2, 3, 5 is the top row then the centre, and the
        // request carries them as "1235".
        draw(pad(verify), 1, 2, 3, 5);
        assertEquals("1235", awaitRequest("gesture_pwd_verify", verified).param("password"));
        awaitToast("支付失败：支付服务不可用");
        awaitFinishing(verify);
    }

    /** The balance cannot pay more than it holds: cash cannot be chosen. */
    @Test
    public void cashBelowTheAmountCannotBeChosen() {
        // 20 yuan exceeds the 12.50 balance, so cash starts unchecked and the no-cash hint shows.
        PayConfirmActivity activity = start(PayConfirmActivity.class, payIntent("20"));
        CheckBox cash = (CheckBox) activity.findViewById(R.id.checkbox1);
        assertFalse(cash.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_cash).getVisibility());
        // Tapping the cash box must not check it; Alipay stays the choice.
        TestApp.tap(activity.findViewById(R.id.box1));
        assertFalse(cash.isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox2)).isChecked());
    }

    /**
     * Job 68: withdrawing asks for the gesture password (a wrong one shows the server's hint and is
     * drawn again), then sends an amount between the minimum and the cash with the checked password.
     */
    @Test
    public void withdrawCash() {
        MyRewardActivity reward = myReward();
        TestApp.tap(reward.findViewById(R.id.btn_reward));
        confirm();
        // The gesture screen opens only after a later step rather than at once, hence awaitStarted
        // instead of follow.
        GestureVerifyActivity verify = awaitStarted(reward, GestureVerifyActivity.class);
        int verified = count("gesture_pwd_verify");
        // 1, 4, 7, 8 is a wrong pattern: the server's hint shows and the screen stays open for
        // another try.
        draw(pad(verify), 1, 4, 7, 8);
        assertEquals("1478", awaitRequest("gesture_pwd_verify", verified).param("password"));
        awaitText((TextView) verify.findViewById(R.id.tv_hint), "手势密码错误，请重新绘制");
        assertFalse(verify.isFinishing());
        // The second drawing, 1, 2, 3, 5, passes the check, finishes this screen and starts the
        // withdraw screen.
        draw(pad(verify), 1, 2, 3, 5);
        awaitFinishing(verify);

        WithDrawActivity withdraw = follow(verify, WithDrawActivity.class);
        assertEquals("可提现金额：12.50元", text(withdraw, R.id.tv_withdraw_cash));
        EditText amount = (EditText) withdraw.findViewById(R.id.et_withdraw_amount);
        View send = withdraw.findViewById(R.id.btn_withdraw);
        // Counted once before all three attempts: the two refused amounts must send nothing, and
        // the last assert proves exactly one request was added.
        int before = count("withdraw");
        // 9.99 is below the 10.00 minimum and 12.51 is one hundredth above the 12.50 cash; both
        // are refused at once with a toast, with no wait.
        amount.setText("9.99");
        TestApp.tap(send);
        assertEquals("提现金额不能少于10.00元", TestApp.toast());
        amount.setText("12.51");
        TestApp.tap(send);
        assertEquals("提现金额不能超过可提现金额", TestApp.toast());
        amount.setText("11");
        TestApp.tap(send);
        StandinServer.Request sent = awaitRequest("withdraw", before);
        // "11" yuan goes out as "1100" hundredths, along with the gesture password the check
        // accepted.
        assertEquals("1100", sent.param("money"));
        assertEquals("1235", sent.param("password"));
        awaitToast("提现申请已提交，预计1-3个工作日到账");
        awaitFinishing(withdraw);
        assertEquals(before + 1, count("withdraw"));
    }

    /** Job 69: the withdrawal account is set once account and real name are filled in. */
    @Test
    public void setTheWithdrawalAccount() {
        // Started directly rather than through the main screen.
        MyRewardActivity reward = start(MyRewardActivity.class, intent(MyRewardActivity.class));
        TestApp.tap(reward.findViewById(R.id.rl_withdraw_set));
        confirm();
        // Waits for the queued intent without consuming it, then consumes it to check that it
        // carries 2001 under "to".
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(reward).peekNextStartedActivity() != null;
            }
        });
        assertEquals(2001, shadowOf(reward).getNextStartedActivity().getIntExtra("to", 0));

        // after the gesture check (as in withdrawCash) GestureVerifyActivity opens the settings
        WithDrawAccountSettingsActivity activity = start(WithDrawAccountSettingsActivity.class,
                intent(WithDrawAccountSettingsActivity.class));
        View confirmButton = activity.findViewById(R.id.btn_confirm);
        ((EditText) activity.findViewById(R.id.pay_account)).setText("user@example.com");
        // With only the account filled in, the button is not clickable; adding the real name makes
        // it clickable.
        assertFalse(confirmButton.isClickable());
        ((EditText) activity.findViewById(R.id.real_name)).setText("张三");
        assertTrue(confirmButton.isClickable());
        int before = count("set_pay_account");
        TestApp.tap(confirmButton);
        StandinServer.Request sent = awaitRequest("set_pay_account", before);
        assertEquals("user@example.com", sent.param("account"));
        assertEquals("张三", sent.param("realName"));
        // The type is sent as "1" alongside the account and the real name.
        assertEquals("1", sent.param("type"));
        awaitToast("设置成功！");
        awaitFinishing(activity);
    }

    /**
     * Counts every account_info request with reason DONATE_INFO over the whole run; the number
     * only grows, so callers compare it with an earlier reading.
     */
    private static int donateSyncs() {
        int n = 0;
        for (StandinServer.Request r : TestServer.get().getRequests()) {
            if ("account_info".equals(r.action) && "DONATE_INFO".equals(r.param("reason"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Builds the pay screen's intent; the receiver "u2000" and mark "a3001" are what the pay_order
     * request must echo, and the amount is yuan as text.
     */
    private static Intent payIntent(String yuan) {
        return intent(PayConfirmActivity.class).putExtra("extra",
                new PayExtra("u2000", "答主", 1, "a3001", new Money(yuan)));
    }

    /**
     * Reads a view's text as a String; the view must be a TextView or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
