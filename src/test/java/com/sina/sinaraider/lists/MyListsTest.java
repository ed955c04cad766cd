/*
 * Drives each of the signed-in user's own list screens reached from the main screen's more tab.
 * For every page it checks what the page shows, which requests reach the test server, and which
 * toast or next screen follows. Before each test the local stores are cleared, the user logs in
 * and the more tab is opened. A test then opens one list through Screens.open and waits for a
 * known row. It marks the request log before an action, so that waitRequest only searches requests
 * sent after that point. Two lists are also read back from their local Db4o stores, and logout
 * runs after every test.
 */
package com.sina.sinaraider.lists;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.activity.OtherUserActivity;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usergift.GiftCardModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandinServer;

/** Jobs 33–41: the current user's lists, opened from the "more" tab after the phone-code login. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * The main screen with the more tab shown. It is built anew before every test, and every list
     * is opened from it.
     */
    private Activity main;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void start() {
        // The stores are cleared before login, so each page fills from the server's reply and not
        // from rows an earlier test saved there.
        clearStores();
        TestApp.login();
        main = more();
    }

    @After
    public void end() {
        TestApp.logout();
    }

    /**
     * Opens the named store, reads every object of the type and closes it in finally, so the store
     * is closed even if the query throws; callers call it again on each poll, so each read sees
     * what the page has saved by then.
     */
    private static <T> List<T> stored(String name, Class<T> type) {
        Db4oStore store = new Db4oStore(name).open();
        try {
            return store.queryAll(type);
        } finally {
            store.close();
        }
    }

    /** 33: my questions; tick one and delete it. */
    @Test
    public void myQuestions() {
        // The mark is taken before the page opens because the list request goes out while it
        // opens; waitRequest scans from this index and returns the last matching request after it.
        int before = mark();
        Activity page = open(main, R.id.ly_myquestions);
        waitText(page, "第三章的隐藏宝箱怎么拿？");
        assertEquals("u1000", waitRequest(before, "question_list").param("uid"));
        // The test expects that tapping the manage button first makes the next row tap tick the
        // question instead of opening it; the delete request then carries that question's id.
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        tap(page, "第三章的隐藏宝箱怎么拿？");
        TestApp.tap(page.findViewById(R.id.mycollect_delete));
        assertEquals("q2001", waitRequest(before, "my_question_delete").param("absId"));
        waitToast("删除成功");
    }

    /** 34: my answers, kept in the local store; delete the ticked one after the confirm. */
    @Test
    public void myAnswers() {
        Activity page = open(main, R.id.ly_myanswer);
        waitText(page, "先到瀑布后面的山洞，按顺序点亮三盏灯。");
        // The page saves its rows to the local store without the test waiting on it, so the test
        // polls until both answers are stored instead of reading once.
        TestApp.await(() -> stored("my_answers", MyAnswersModel.class).size() == 2);
        assertEquals("u1000", stored("my_answers", MyAnswersModel.class).get(0).getAccount());
        int before = mark();
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        tap(page, "前期推荐带轻甲和双刀，机动性好。");
        TestApp.tap(page.findViewById(R.id.mycollect_delete));
        // Ticking and tapping delete alone must send nothing, and earlier requests are awaited
        // before the empty check; the delete request may appear only after confirm().
        awaitEarlierRequests();
        assertTrue(sent(before, "answer_delete").isEmpty());
        confirm();
        assertEquals("a3006", waitRequest(before, "answer_delete").param("absId"));
        waitToast("删除成功");
    }

    /** 35: my followed questions; clear unfollows every one of them. */
    @Test
    public void myFollowedQuestions() {
        Activity page = open(main, R.id.ly_myattend_question);
        waitText(page, "首领二阶段怎么躲技能？");
        int before = mark();
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        TestApp.tap(page.findViewById(R.id.mycollect_clear));
        confirm();
        waitToast("已全部删除");
        StandinServer.Request unfollow = waitRequest(before, "question_attention");
        // Here "0" goes with unfollowing; usersIFollow pairs the same value with the unfollow
        // toast, and "1" with following.
        assertEquals("0", unfollow.param("actionType"));
        // shows walks only visible views through Screens.find, so a removed row and a hidden row
        // both count as gone.
        assertFalse(shows(page, "首领二阶段怎么躲技能？"));
    }

    /** 36: my collected answers; cancel the collection of the ticked answer. */
    @Test
    public void myCollectedAnswers() {
        Activity page = open(main, R.id.ly_collect_answer);
        waitText(page, "机关在地图右上角，需要先拿到钥匙。");
        tap(page, "机关在地图右上角，需要先拿到钥匙。");
        // Robolectric records the started intent rather than switching screens, so the list page
        // stays current and the test can go on to manage mode on the same page.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a3002", detail.getStringExtra("answer_id"));
        int before = mark();
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        tap(page, "机关在地图右上角，需要先拿到钥匙。");
        TestApp.tap(page.findViewById(R.id.mycollect_delete));
        // Cancelling a collection is sent as answer_collect, with the answer id in absId.
        assertEquals("a3002", waitRequest(before, "answer_collect").param("absId"));
        waitToast("删除成功");
    }

    /** 37: my guide collection; tick one under "管理" and delete it. */
    @Test
    public void myGuideCollection() {
        int before = mark();
        Activity page = open(main, R.id.ly_raider_collect);
        waitText(page, "第三章全收集攻略");
        assertEquals("u1000", waitRequest(before, "other_raider_collection").param("uid"));
        // The delete bar must stay hidden until manage mode is entered.
        assertFalse(shows(page, "全部删除"));
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        // findViewById returns the first matching view, so this ticks the first guide row; the
        // delete request must carry r5001.
        TestApp.tap(page.findViewById(R.id.check_box));
        TestApp.tap(page.findViewById(R.id.delete_item));
        assertEquals("r5001", waitRequest(before, "raider_collect").param("newsid"));
        waitToast("删除成功");
    }

    /** 38: my notices: a notice opens its answer; page 2 is added once; 清空 empties the list. */
    @Test
    public void myNotices() {
        Activity page = open(main, R.id.ly_my_notification);
        waitText(page, "夜行的猫赞了你的回答");
        TestApp.tap(find(page.getWindow().getDecorView(), "夜行的猫赞了你的回答"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a3001", detail.getStringExtra("answer_id"));
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.user_gift_main_list);
        int before = mark();
        // Pulling for the next page must send my_notice with page 2.
        pull(list, true);
        assertEquals("2", waitRequest(before, "my_notice").param("page"));
        ListView rows = list.getRefreshableView();
        // getCount includes the list's header and footer views, so they are subtracted to count
        // only data rows. Waiting for more than 20 rows and then requiring exactly 22 shows that
        // the next page was added once and not twice.
        TestApp.await(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() > 20);
        assertEquals(22, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        before = mark();
        TestApp.tap(find(page.getWindow().getDecorView(), "清空"));
        confirm();
        waitRequest(before, "notice_clear_all");
        // The list empties after the clear request is answered, so the check polls instead of
        // asserting at once.
        TestApp.await(() -> !shows(page, "夜行的猫赞了你的回答"));
    }

    /** 39: my fans: follow back a fan; a row opens the fan's page. */
    @Test
    public void myFans() {
        Activity page = open(main, R.id.ly_fans_btn);
        waitText(page, "新手村长");
        int before = mark();
        // tap acts on the first visible view with this text in tree order, so the first follow
        // button is pressed; the request must name u1003.
        tap(page, "+ 关注");
        StandinServer.Request follow = waitRequest(before, "user_attention");
        assertEquals("u1003", follow.param("uid"));
        assertEquals("1", follow.param("actionType"));
        waitToast("关注成功");
        tap(page, "夜行的猫");
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherUserActivity.class.getName(), user.getComponent().getClassName());
        // The row opens the fan's page with the fan's id in user_gid.
        assertEquals("u1002", user.getStringExtra("user_gid"));
    }

    /** 40: users I follow: unfollow one; its row then offers to follow again. */
    @Test
    public void usersIFollow() {
        Activity page = open(main, R.id.ly_attend_btn);
        waitText(page, "攻略小能手");
        int before = mark();
        // The first followed label belongs to u1001, the user the unfollow request must name.
        TestApp.tap(find(page.getWindow().getDecorView(), "已关注"));
        StandinServer.Request unfollow = waitRequest(before, "user_attention");
        assertEquals("u1001", unfollow.param("uid"));
        assertEquals("0", unfollow.param("actionType"));
        waitToast("已取消关注");
        // After the reply the row's label switches to the follow label, and no followed label may
        // remain.
        waitText(page, "+ 关注");
        assertFalse(shows(page, "已关注"));
    }

    /** 41: my gifts, kept in the local store; a gift opens its detail. */
    @Test
    public void myGifts() {
        Activity page = open(main, R.id.ly_my_gift);
        waitText(page, "星海远征新手礼包");
        TestApp.await(() -> stored("my_gift", GiftCardModel.class).size() == 2);
        tap(page, "星海远征周末礼包");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("gift2", detail.getStringExtra("giftdetailid"));
        // Each stored gift is stamped with the logged-in account, u1000.
        assertEquals("u1000", stored("my_gift", GiftCardModel.class).get(0).getAccount());
    }
}
