/*
 * Robolectric tests of gifts: opening the gift list from the main page, receiving a code, taking a
 * given-back code from a sold-out gift, marking a game for new-gift reminders, keeping a single
 * detail fragment across a rotation, gating on login, and the result codes of a fetch. Before an
 * action a test reads TestApp.count for a request type and waits for the request past that count.
 * openGift waits until the gift's name is shown, so each test acts on a loaded detail page.
 * fetchResultCodes calls the detail fragment's callback directly with parsed results rather than
 * going through the server. Each test starts logged out and logs out at the end.
 */
package com.sina.sinaraider.reward;

import static com.sina.sinaraider.TestApp.confirm;
import static com.sina.sinaraider.TestApp.count;
import static com.sina.sinaraider.TestApp.intent;
import static com.sina.sinaraider.TestApp.start;
import static com.sina.sinaraider.reward.RewardScreens.awaitRequest;
import static com.sina.sinaraider.reward.RewardScreens.awaitText;
import static com.sina.sinaraider.reward.RewardScreens.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.activity.GiftListActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftResult;
import com.sina.sinaraider.usergift.UserGiftManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer;

/** Gifts: browsing, receiving a code (with its captcha and share steps) and new-gift reminders. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test of the class and gets the TestServer that the counted requests
        // come from.
        TestServer.get();
    }

    @After
    public void tearDown() {
        // Logging out keeps a test's login from reaching the next test.
        TestApp.logout();
    }

    /** Job 63: the game page's gift icon opens the gift list; a tap opens the gift. */
    @Test
    public void browseGifts() {
        // Waits until the configuration reports gifts as enabled before the main page is started,
        // because the gift icon is then checked as shown.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return ConfigurationManager.getInstance().isGiftEnable();
            }
        });
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        View giftIcon = main.findViewById(R.id.iv_gift);
        assertTrue(giftIcon.isShown());
        TestApp.tap(giftIcon);
        GiftListActivity activity = RewardScreens.follow(main, GiftListActivity.class);
        // The list is a pull-to-refresh wrapper, and its refreshable view is the inner ListView
        // that holds the gifts.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the header views and at least two gift rows are laid out, so the
                // second gift's row exists as a child.
                return list.getChildCount() >= list.getHeaderViewsCount() + 2;
            }
        });
        // Position headers + 1 is the second gift, because gifts start right after the header
        // views.
        assertEquals("星海远征周末礼包", list.getItemAtPosition(list.getHeaderViewsCount() + 1));
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible position; with h headers and nothing scrolled, the child is at h + 1.
        TestApp.tap(list.getChildAt(list.getHeaderViewsCount() + 1 - list.getFirstVisiblePosition()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail page gets the tapped gift's id as giftdetailid.
        assertEquals("gift2", next.getStringExtra("giftdetailid"));
    }

    /** Job 64: receiving shows the code, which can be copied, and the share step. */
    @Test
    public void receiveAGiftCode() {
        TestApp.login();
        GiftDetailActivity activity = openGift();
        int before = count("gift_fetch");
        TestApp.tap(activity.findViewById(R.id.gift_detail_receive_card));
        // Receiving asks for confirmation before the fetch request goes out.
        confirm();
        StandinServer.Request sent = awaitRequest("gift_fetch", before);
        assertEquals("gift1", sent.param("giftId"));
        // The fetch carries the gift id and the logged-in user's guid.
        assertEquals("u1000", sent.param("guid"));
        awaitText((TextView) activity.findViewById(R.id.gift_detail_cardinfo_number), "XHYZ-0001-DEMO");
        // After receiving, the receive part is hidden and the button reads 已领取.
        assertEquals(View.GONE, activity.findViewById(R.id.gift_detail_receive_layout).getVisibility());
        assertEquals("已领取", ((TextView) activity.findViewById(R.id.gift_detail_receive_card)).getText().toString());

        Dialog shareDialog = RewardScreens.latestDialog();
        assertTrue(shareDialog.isShowing());
        // The dialog that opens after receiving shows the same code in its message.
        assertTrue(text(shareDialog, R.id.dialog_gift_message).contains("兑换码：XHYZ-0001-DEMO"));

        TestApp.tap(activity.findViewById(R.id.gift_detail_copy_number));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy tap puts the code on the system clipboard, which is read back through the
        // clipboard service.
        assertEquals("XHYZ-0001-DEMO", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包码已复制", TestApp.toast());

        // share: the share stand-in reaches no platform and says so
        TestApp.tap(shareDialog.findViewById(R.id.dialog_gift_confirm));
        // The share tap closes the dialog and only shows the toast saying that sharing is not
        // available.
        assertFalse(shareDialog.isShowing());
        assertEquals("分享功能暂不可用", TestApp.toast());
    }

    /** Job 64, all taken: a sold-out gift offers 淘号, which finds a given-back code. */
    @Test
    public void taoASoldOutGift() {
        TestApp.login();
        GiftDetailActivity activity = openGift("gift2", "星海远征周末礼包");
        TextView button = (TextView) activity.findViewById(R.id.gift_detail_receive_card);
        // A sold-out gift's button reads 淘号 instead of offering to receive.
        assertEquals("淘号", button.getText().toString());
        int before = count("gift_tao");
        TestApp.tap(button);
        confirm();
        assertEquals("gift2", awaitRequest("gift_tao", before).param("giftId"));
        // Waits for a shown dialog with a message view, since the code arrives only after the
        // gift_tao answer.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = RewardScreens.latestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_gift_message) != null;
            }
        });
        assertTrue(text(RewardScreens.latestDialog(), R.id.dialog_gift_message).contains("兑换码：XHYZ-0002-DEMO"));
    }

    /** Job 65: the gift dialog's follow button marks the game for new-gift reminders, and unmarks it. */
    @Test
    public void newGiftReminders() {
        TestApp.login();
        GiftDetailActivity activity = openGift();
        TestApp.tap(activity.findViewById(R.id.gift_detail_receive_card));
        confirm();
        awaitText((TextView) activity.findViewById(R.id.gift_detail_cardinfo_number), "XHYZ-0001-DEMO");
        Dialog dialog = RewardScreens.latestDialog();
        // The gift dialog's cancel button is labelled as the follow-game action.
        TextView follow = (TextView) dialog.findViewById(R.id.dialog_gift_cancel);
        assertEquals("关注游戏", follow.getText().toString());

        int before = count("gift_mark");
        TestApp.tap(follow);
        StandinServer.Request sent = awaitRequest("gift_mark", before);
        // Marking sends gift_mark with actionType 1 for this gift, and unmarking below sends 0.
        assertEquals("1", sent.param("actionType"));
        assertEquals("gift1", sent.param("giftId"));
        awaitToast("关注成功，该游戏有礼包上架会提醒");
        assertEquals("已关注", follow.getText().toString());

        TestApp.tap(follow);
        // The count read before the first tap already includes the mark request, so the unmark is
        // awaited at before + 1.
        assertEquals("0", awaitRequest("gift_mark", before + 1).param("actionType"));
        awaitToast("取消关注，不再收到该游戏礼包上架提醒");
        assertEquals("关注游戏", follow.getText().toString());
    }

    /** Turning the screen rebuilds the page around one detail, the one that it shows. */
    @Test
    public void turningTheScreenKeepsOneDetail() {
        ActivityController<GiftDetailActivity> page = Robolectric.buildActivity(GiftDetailActivity.class,
                intent(GiftDetailActivity.class).putExtra("giftdetailid", "gift1")).setup();
        // recreate tears the page down and builds it again, as a screen turn does.
        GiftDetailActivity activity = page.recreate().get();
        awaitText((TextView) activity.findViewById(R.id.gift_detail_name), "星海远征新手礼包");
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        // Exactly one fragment is attached after the rebuild, and it is the one the activity holds
        // as giftDetailFragment.
        assertSame(shown.get(0), activity.giftDetailFragment);
    }

    /** Receiving is login-gated: logged out, the login screen opens and nothing is sent. */
    @Test
    public void receivingLoggedOutOpensLogin() {
        GiftDetailActivity activity = openGift();
        int before = count("gift_fetch");
        TestApp.tap(activity.findViewById(R.id.gift_detail_receive_card));
        // The confirm step is passed while logged out, so the login screen opens instead of a
        // fetch.
        confirm();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        TestApp.awaitEarlierRequests();
        // The count is unchanged once earlier requests have arrived, so no fetch was sent.
        assertEquals(before, count("gift_fetch"));
    }

    /**
     * The server's result codes of a fetch, as UserGiftManager hands them on: 1030 asks to log in;
     * 1101 asks for the captcha, which the captcha stand-in never passes, so no card is applied.
     */
    @Test
    public void fetchResultCodes() {
        TestApp.login();
        GiftDetailActivity activity = openGift();
        // The callback gets result code 1030 and shows a dialog asking the user to log in.
        activity.giftDetailFragment.onGiftFetchReceived(UserGiftManager.TYPE_FETCH, "gift1", result("1030"));
        assertEquals("该操作需要登录，是否现在登录？", RewardScreens.latestDialogMessage().toString());
        // Confirming that dialog opens the login screen.
        TestApp.confirm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.giftDetailFragment.onGiftFetchReceived(UserGiftManager.TYPE_FETCH, "gift1", result("1101"));
        // Idling the main looper runs the work the 1101 result posted, before the views are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_detail_receive_layout).getVisibility());
        // The receive part stays visible and the button still reads 领取, so no card was applied.
        assertEquals("领取", ((TextView) activity.findViewById(R.id.gift_detail_receive_card)).getText().toString());
    }

    private static GiftResult result(String code) {
        // Builds a GiftResult from JSON with the given result code and a redeem code of "X", as
        // the server's answer would be parsed.
        return new Gson().fromJson("{\"resultCode\":\"" + code + "\",\"redeemCode\":\"X\"}", GiftResult.class);
    }

    private static GiftDetailActivity openGift() {
        // gift1 is the gift that can still be received.
        return openGift("gift1", "星海远征新手礼包");
    }

    private static GiftDetailActivity openGift(String id, String title) {
        GiftDetailActivity activity = start(GiftDetailActivity.class,
                intent(GiftDetailActivity.class).putExtra("giftdetailid", id));
        // Waiting for the title makes sure the detail has loaded before the caller taps anything.
        awaitText((TextView) activity.findViewById(R.id.gift_detail_name), title);
        // The fragment has to exist, since tests call its callback and read its views.
        assertNotNull(activity.giftDetailFragment);
        return activity;
    }

    private static String text(Dialog dialog, int id) {
        // Reads the text of one of the dialog's TextViews by id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
