/*
 * Covers commenting on an answer, rewarding its author and listing who rewarded it, each starting
 * from the answer page that AnswerDetailTest.open builds. A comment spans two pages: openEditor
 * taps the hint on the answer page and captures the request for result. The test then starts
 * SendCommentActivity from that intent, writes and sends. Finally it hands the editor's result
 * back to the answer page, which shows the new comment. Requests are read from TestApp.sent after
 * a mark, and tearDown settles the looper before logging out.
 */
package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.PayConfirmActivity;
import com.sina.sinaraider.activity.RewardListActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandinServer.Request;

/** Job 27 (comment on an answer, 200-character rule), 29 (reward the author) and 30 (reward list). */
@RunWith(RobolectricTestRunner.class)
public class CommentAndRewardTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // the page's background saves end while the test's app is still there
        QaUi.settle();
        TestApp.logout();
    }

    /** Opens the comment editor from the answer page; returns the request the page made. */
    static ShadowActivity.IntentForResult openEditor(AnswerDetailActivity detail) {
        QaUi.click(detail, R.id.tv_comment_hint);
        ShadowActivity.IntentForResult editor = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SendCommentActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The answer page starts the editor for result with request code 11201, and
        // commentOnAnswer feeds the result back under that request.
        assertEquals(11201, editor.requestCode);
        return editor;
    }

    static void write(SendCommentActivity activity, String text) {
        EditText edit = (EditText) activity.findViewById(R.id.sendcomment_pop_edit);
        // The send tap is what runs the checks, so each write either posts, is refused with a
        // toast or goes to login.
        edit.setText(text);
        QaUi.click(activity, R.id.sendcomment_pop_send_button);
    }

    @Test
    public void commentOnAnswer() {
        TestApp.login();
        AnswerDetailActivity detail = AnswerDetailTest.open("a3001");
        ShadowActivity.IntentForResult editor = openEditor(detail);
        SendCommentActivity send = TestApp.start(SendCommentActivity.class, editor.intent);
        int mark = TestApp.mark();
        write(send, "按这个方法拿到了");
        // The send still needs a confirmation before add_comment goes out.
        TestApp.confirm();
        QaUi.awaitToast("评论成功");
        Request comment = TestApp.sent(mark, "add_comment").get(0);
        assertEquals("a3001", comment.param("newsid"));
        // A comment on an answer names the answer id as newsid, with newstype 2.
        assertEquals("2", comment.param("newstype"));
        assertEquals("按这个方法拿到了", comment.param("content"));
        assertTrue(send.isFinishing());
        // The editor finishes with result code 11202 and a result intent.
        assertEquals(11202, shadowOf(send).getResultCode());

        // the answer page shows the new comment at the top
        shadowOf(detail).receiveResult(editor.intent, 11202, shadowOf(send).getResultIntent());
        QaUi.settle();
        assertEquals("3", AnswerDetailTest.text(detail, R.id.tv_comment_num));
        ListView list = (ListView) detail.findViewById(R.id.answerdetail_comment_list);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content);
        assertTrue(first.getText().toString().startsWith("按这个方法拿到了"));
    }

    /** Empty or blank text and more than 200 characters (after trimming) are refused; 200 pass. */
    @Test
    public void commentLengthRules() {
        TestApp.login();
        AnswerDetailActivity detail = AnswerDetailTest.open("a3001");
        SendCommentActivity send = TestApp.start(SendCommentActivity.class, openEditor(detail).intent);
        int mark = TestApp.mark();
        // Three spaces trim to nothing and are refused as empty.
        write(send, "   ");
        assertEquals("评论不能为空", TestApp.toast());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append('好');
        }
        // Text is trimmed before it is counted: a space, 200 characters, one more and a space trim
        // to 201, one over the limit.
        write(send, " " + text + "好 ");
        assertEquals("评论不能超过200个字哦~", TestApp.toast());
        TestApp.awaitEarlierRequests();
        // Neither refusal reaches the server.
        assertTrue(TestApp.sent(mark, "add_comment").isEmpty());
        // The same padding around exactly 200 characters trims to 200 and posts; the sent content,
        // trimmed, is 200 long.
        write(send, " " + text + " ");
        TestApp.confirm();
        assertEquals(200, QaUi.awaitSent(mark, "add_comment").param("content").trim().length());
    }

    @Test
    public void commentNeedsLogin() {
        AnswerDetailActivity detail = AnswerDetailTest.open("a3001");
        SendCommentActivity send = TestApp.start(SendCommentActivity.class, openEditor(detail).intent);
        int mark = TestApp.mark();
        // While logged out, the send tap opens login instead of posting.
        write(send, "按这个方法拿到了");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "add_comment").isEmpty());
    }

    @Test
    public void rewardTheAuthor() {
        TestApp.login();
        AnswerDetailActivity detail = AnswerDetailTest.open("a3001");
        QaUi.click(detail, R.id.btn_reward);
        // The reward tap is confirmed before the amount list appears.
        TestApp.confirm();
        AlertDialog amounts = (AlertDialog) ShadowDialog.getLatestDialog();
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(amounts).getItems());
        // Item 2 is 5元, and picking it opens PayConfirmActivity.
        assertEquals("5元", items.get(2).toString());
        shadowOf(amounts).clickOnItem(2);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        PayExtra extra = (PayExtra) pay.getParcelableExtra("extra");
        // The pay extra names u1001 as the receiver and the answer id a3001 as mark.
        assertEquals("u1001", extra.getToWho());
        assertEquals("a3001", extra.getMark());
    }

    @Test
    public void noRewardForOwnAnswerOrWhenLoggedOut() {
        TestApp.login();
        // a3005 is the logged-in user's own answer, so rewarding is refused with a toast and no
        // page is started.
        AnswerDetailActivity own = AnswerDetailTest.open("a3005");
        QaUi.click(own, R.id.btn_reward);
        assertEquals("亲，不能给自己打赏哦", TestApp.toast());
        assertEquals(null, shadowOf(own).getNextStartedActivity());

        // After logout, the same button on another answer leads to login.
        TestApp.logout();
        AnswerDetailActivity other = AnswerDetailTest.open("a3001");
        QaUi.click(other, R.id.btn_reward);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardList() {
        AnswerDetailActivity detail = AnswerDetailTest.open("a3001");
        android.support.v7.widget.RecyclerView donors =
                (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.list_reward);
        // Tapping the first donor opens the reward list for this answer, with the answer id in
        // answer_reward_answerid.
        TestApp.tap(donors.getChildAt(0));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a3001", intent.getStringExtra("answer_reward_answerid"));

        int mark = TestApp.mark();
        RewardListActivity list = TestApp.start(RewardListActivity.class, intent);
        // Starting the list sends reward_list with the answer id as absId, and the names checked
        // below come from that reply.
        assertEquals("a3001", TestApp.sent(mark, "reward_list").get(0).param("absId"));
        List<String> texts = QaUi.texts(list.findViewById(R.id.reward_list));
        assertTrue(texts.toString(), texts.contains("夜行的猫") && texts.contains("新手村长"));
    }
}
