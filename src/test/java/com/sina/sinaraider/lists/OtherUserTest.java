/*
 * Covers another user's profile page and the lists it links to. Before each test the user logs in
 * and the more tab is opened. ActivityLauncher is then asked to open user u1001's page, and
 * Screens.started starts the intent it recorded, waiting until the user's name shows. Each test
 * taps one section of the profile, sometimes confirms a dialog first, and starts the page that tap
 * asked for. It checks the request's uid and, through assertOpens, which screen a row opens.
 * Unlike MyListsTest, the local stores are not cleared before each test.
 */
package com.sina.sinaraider.lists;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.OtherUserActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

/** Jobs 42–49: another user's page, opened through ActivityLauncher, and the lists it leads to. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserTest {
    /**
     * u1001's profile page, rebuilt before every test.
     */
    private Activity profile;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void start() {
        TestApp.login();
        Activity main = more();
        // Under Robolectric the launch is only recorded on main; started() reads that intent and
        // starts the page, failing with "nothing started" if nothing was recorded.
        ActivityLauncher.openUserCenter("u1001", main);
        profile = started(main);
        waitText(profile, "攻略小能手");
    }

    @After
    public void end() {
        TestApp.logout();
    }

    /**
     * Reads the next intent recorded on from, consuming it, then checks its target class and one
     * string extra.
     */
    private static void assertOpens(Activity from, Class<?> type, String extra, String value) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    /** 42: follow, then unfollow the user; the fan count follows. */
    @Test
    public void profileFollowUnfollow() {
        TextView fans = (TextView) profile.findViewById(R.id.tv_fans_count);
        // The same TextView is read before and after each tap, so the count is expected to change
        // in place: 2, then 3 after following, then 2 again.
        assertEquals("2", fans.getText().toString());
        int before = mark();
        TestApp.tap(profile.findViewById(R.id.tv_attend));
        StandinServer.Request follow = waitRequest(before, "user_attention");
        assertEquals("u1001", follow.param("uid"));
        assertEquals("1", follow.param("actionType"));
        waitToast("关注成功");
        assertEquals("3", fans.getText().toString());
        // After following, the follow button itself shows the followed label.
        assertEquals("已关注", ((TextView) profile.findViewById(R.id.tv_attend)).getText().toString());
        before = mark();
        TestApp.tap(profile.findViewById(R.id.tv_attend));
        assertEquals("0", waitRequest(before, "user_attention").param("actionType"));
        waitToast("已取消关注");
        assertEquals("2", fans.getText().toString());
    }

    /** 43: their questions, after the confirm. */
    @Test
    public void theirQuestions() {
        // The mark comes before the tap because the list request goes out only once the dialog is
        // confirmed and the page starts.
        int before = mark();
        TestApp.tap(profile.findViewById(R.id.ly_myquestions));
        // The page is expected to start only after the dialog is confirmed, so started() must come
        // after confirm() or it fails.
        confirm();
        Activity page = started(profile);
        waitText(page, "第三章的隐藏宝箱怎么拿？");
        assertEquals("u1001", waitRequest(before, "question_list").param("uid"));
        tap(page, "第三章的隐藏宝箱怎么拿？");
        assertOpens(page, QuestionDetailActivity.class, "id", "q2001");
    }

    /** 44: their answers, after the confirm. */
    @Test
    public void theirAnswers() {
        TestApp.tap(profile.findViewById(R.id.ly_myanswer));
        confirm();
        Activity page = started(profile);
        waitText(page, "先到瀑布后面的山洞，按顺序点亮三盏灯。");
        tap(page, "先到瀑布后面的山洞，按顺序点亮三盏灯。");
        assertOpens(page, AnswerDetailActivity.class, "answer_id", "a3001");
    }

    /** 45: the questions they follow, after the confirm. */
    @Test
    public void theirFollowedQuestions() {
        int before = mark();
        TestApp.tap(profile.findViewById(R.id.ly_myattend_question));
        confirm();
        Activity page = started(profile);
        waitText(page, "伙伴好感度怎么快速提升？");
        // Another user's followed questions are fetched with a different action from one's own,
        // keyed by their uid.
        assertEquals("u1001", waitRequest(before, "others_attention_questions").param("uid"));
        tap(page, "伙伴好感度怎么快速提升？");
        assertOpens(page, QuestionDetailActivity.class, "id", "q2004");
    }

    /** 46: the answers they collected. */
    @Test
    public void theirCollectedAnswers() {
        int before = mark();
        // No confirm here, unlike the three tests before: open taps and starts the page at once.
        Activity page = open(profile, R.id.ly_collect_answer);
        waitText(page, "双刀流配合闪避天赋最稳。");
        assertEquals("u1001", waitRequest(before, "other_collect_answer").param("uid"));
        tap(page, "双刀流配合闪避天赋最稳。");
        assertOpens(page, AnswerDetailActivity.class, "answer_id", "a3007");
    }

    /** 47: their guide collection: no delete bar for another user's; a guide opens. */
    @Test
    public void theirGuideCollection() {
        Activity page = open(profile, R.id.ly_raider_collect);
        waitText(page, "首领战打法详解");
        // Another user's guide collection must show no delete bar, even before any row is tapped.
        assertFalse(shows(page, "全部删除"));
        tap(page, "首领战打法详解");
        assertOpens(page, RaiderDetailActivity.class, "news_detail_newsid", "r5002");
    }

    /** 48: their fans: follow one of them. */
    @Test
    public void theirFans() {
        int before = mark();
        Activity page = open(profile, R.id.ly_fans_btn);
        waitText(page, "新手村长");
        assertEquals("u1001", waitRequest(before, "other_fans").param("uid"));
        // Marking again limits the follow search to requests sent after the list loaded.
        before = mark();
        tap(page, "+ 关注");
        assertEquals("u1003", waitRequest(before, "user_attention").param("uid"));
        waitToast("关注成功");
    }

    /** 49: who they follow; a row opens that user's page. */
    @Test
    public void whoTheyFollow() {
        Activity page = open(profile, R.id.ly_attend_btn);
        waitText(page, "夜行的猫");
        tap(page, "夜行的猫");
        // The row opens the followed user's page with that user's id in user_gid.
        assertOpens(page, OtherUserActivity.class, "user_gid", "u1002");
    }
}
