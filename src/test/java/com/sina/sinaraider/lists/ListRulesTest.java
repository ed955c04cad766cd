package com.sina.sinaraider.lists;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the list jobs rest on: the login gate, empty selections, closed answers, paging, back. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @org.junit.Before
    public void start() {
        clearStores();
    }

    @After
    public void end() {
        TestApp.logout();
    }

    /** Logged out, a list row of the "more" tab opens the login page and asks the server nothing. */
    @Test
    public void myListsNeedLogin() {
        Activity main = more();
        int before = mark();
        tap(main.findViewById(R.id.ly_myquestions));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.ly_raider_collect));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a request sent after the taps has been answered: one they had sent would be in by now
        TestApp.login();
        assertTrue(sent(before, "question_list").isEmpty());
        assertTrue(sent(before, "raider_collect").isEmpty());
    }

    /** Logged out, following another user opens the login page; the profile itself still loads. */
    @Test
    public void followNeedsLogin() {
        Activity main = more();
        ActivityLauncher.openUserCenter("u1001", main);
        Activity profile = started(main);
        waitText(profile, "攻略小能手");
        int before = mark();
        tap(profile.findViewById(R.id.tv_attend));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        TestApp.login();
        assertTrue(sent(before, "user_attention").isEmpty());
    }

    /** Delete with nothing ticked only says so; clear asks first and its cancel sends nothing. */
    @Test
    public void deleteNeedsSelection() {
        TestApp.login();
        Activity page = open(more(), R.id.ly_myanswer);
        waitText(page, "前期推荐带轻甲和双刀，机动性好。");
        int before = mark();
        tap(page.findViewById(R.id.mydownload_manager));
        tap(page.findViewById(R.id.mycollect_delete));
        assertEquals("请先选择要删除的内容", toast());
        tap(page.findViewById(R.id.mycollect_clear));
        press(android.content.DialogInterface.BUTTON_NEGATIVE);
        TestApp.logout();
        waitRequest(before, "logout");
        assertTrue(sent(before, "answer_delete").isEmpty());
        assertTrue(shows(page, "前期推荐带轻甲和双刀，机动性好。"));
    }

    /** A closed collected answer is marked and only says it is closed when tapped. */
    @Test
    public void closedAnswerDoesNotOpen() {
        TestApp.login();
        Activity page = open(more(), R.id.ly_collect_answer);
        waitText(page, "[已关闭]双刀流配合闪避天赋最稳。");
        assertTrue(shows(page, "第三章的隐藏宝箱怎么拿？"));
        tap(page, "[已关闭]双刀流配合闪避天赋最稳。");
        assertEquals("答案已关闭", toast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A short page is the last: pulling up asks nothing more; pulling down asks page 1 again. */
    @Test
    public void shortPageEndsPaging() {
        TestApp.login();
        Activity page = open(more(), R.id.ly_my_gift);
        waitText(page, "星海远征新手礼包");
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) page.findViewById(R.id.refresh_list);
        int before = mark();
        pull(list, true);
        pull(list, false);
        assertEquals("1", waitRequest(before, "my_gift").param("page"));
        assertEquals(1, sent(before, "my_gift").size());
    }

    /** In edit mode the back key only leaves edit mode; the next one closes the page. */
    @Test
    public void backLeavesEditModeFirst() {
        TestApp.login();
        Activity page = open(more(), R.id.ly_myquestions);
        waitText(page, "第三章的隐藏宝箱怎么拿？");
        TestApp.tap(page.findViewById(R.id.mydownload_manager));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_mycollect_delete_content).getVisibility());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, page.findViewById(R.id.ll_mycollect_delete_content).getVisibility());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
