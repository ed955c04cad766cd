/*
 * Exercises the answer detail screen, mostly started directly from an intent built as the question
 * page's row would build it. Requests are checked through TestApp.sent or QaUi.awaitSent against a
 * mark taken just before the action. Dialogs are read through ShadowDialog. Tests that act as a
 * user log in first, and the login-required tests expect the login page to start instead. Some
 * tests reach the screen from the community tab through QuestionDetailTest's helpers. After each
 * test, tearDown lets the page's background work settle and then logs out.
 */
package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import standin.StandinServer.Request;

/**
 * Jobs 21–26, 28 and 31 on AnswerDetailActivity: read an answer and its comments, agree, collect,
 * share, report, and edit or delete one's own answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {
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

    /** As a row of the question page opens it. */
    static AnswerDetailActivity open(String answerId) {
        // answer_ishot and a "from" of question_detail copy what the question page sends; with
        // this "from", tapping the question title finishes the page instead of opening the
        // question.
        Intent intent = TestApp.intent(AnswerDetailActivity.class).putExtra("answer_id", answerId)
                .putExtra("answer_ishot", true).putExtra("from", "question_detail");
        return TestApp.start(AnswerDetailActivity.class, intent);
    }

    /**
     * Casts the view with the given id to TextView, so it fails with ClassCastException if that
     * view is not a TextView.
     */
    static String text(AnswerDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the title bar's more menu (the share dialog) and returns its entries. */
    static List<String> moreMenu(AnswerDetailActivity activity) {
        TestApp.tap(activity.findViewById(R.id.answer_detail_more_menu));
        // Reads every text in the latest dialog's window, which at this point is the sheet the tap
        // opened.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return QaUi.texts(sheet);
    }

    static void pick(String entry) {
        // Clicks within the latest dialog, so it must follow moreMenu with no other dialog opened
        // in between.
        QuestionDetailTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    @Test
    public void readAnswerAndComments() {
        int mark = TestApp.mark();
        AnswerDetailActivity activity = open("a3001");
        // The detail request carries the answer id as absId.
        assertEquals("a3001", TestApp.sent(mark, "answer_detail").get(0).param("absId"));
        assertEquals("第三章的隐藏宝箱怎么拿？", text(activity, R.id.title_content));
        View author = activity.findViewById(R.id.tv_nickname);
        // isShown and a non-zero width together check that the nickname was laid out on screen,
        // not just filled in.
        assertTrue(author.isShown() && author.getWidth() > 0);
        assertEquals("攻略小能手", text(activity, R.id.tv_nickname));
        assertEquals("12", text(activity, R.id.tv_num));
        // the author's level opens the level page
        TestApp.tap(activity.findViewById(R.id.tv_level));
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .endsWith("WebDetailActivity"));
        Request comments = TestApp.sent(mark, "comment_list").get(0);
        // Comment lists for answers are requested with newstype 2, starting at page 1.
        assertEquals("2", comments.param("newstype"));
        assertEquals("1", comments.param("page"));
        assertEquals("2", text(activity, R.id.tv_comment_num));
        ListView list = (ListView) activity.findViewById(R.id.answerdetail_comment_list);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<String>();
        // Each row is built through the adapter with no recycled view, so the texts come from the
        // adapter's data without the list laying the rows out; startsWith allows extra text after
        // the comment.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            shown.add(((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        }
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).startsWith("很有用，谢谢！"));

        // opened from its question: the question title goes back there
        QaUi.click(activity, R.id.tv_question_detail);
        assertTrue(activity.isFinishing());
    }

    /** A load that failed: the retry button asks again. */
    @Test
    public void retryAfterAFailedLoad() {
        AnswerDetailActivity activity = open("a3999");
        final View retry = activity.findViewById(R.id.custom_load_fail_button);
        // The failure shows asynchronously, so the test waits for the retry button before tapping
        // it.
        TestApp.await(() -> retry.isShown());
        // The mark is taken after the failed load, so only the retry's request is found.
        int mark = TestApp.mark();
        TestApp.tap(retry);
        assertEquals("a3999", QaUi.awaitSent(mark, "answer_detail").param("absId"));
    }

    @Test
    public void questionTitleOpensQuestionWhenComingFromElsewhere() {
        // Without a "from" extra, the title is expected to open QuestionDetailActivity for the
        // answer's question q2001 instead of finishing the page.
        Intent intent = TestApp.intent(AnswerDetailActivity.class).putExtra("answer_id", "a3001");
        AnswerDetailActivity activity = TestApp.start(AnswerDetailActivity.class, intent);
        QaUi.click(activity, R.id.tv_question_detail);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q2001", next.getStringExtra("id"));
    }

    @Test
    public void agree() {
        TestApp.login();
        AnswerDetailActivity activity = open("a3001");
        QaUi.click(activity, R.id.ly_right);
        // Tapping the agree area shows a list dialog whose first item is the agree choice.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("赞同", shadowOf(choice).getItems()[0].toString());
        int mark = TestApp.mark();
        shadowOf(choice).clickOnItem(0);
        Request agree = QaUi.awaitSent(mark, "answer_agree");
        assertEquals("a3001", agree.param("absId"));
        // Agreeing sends type 1 and actionType 1 for the answer.
        assertEquals("1", agree.param("type"));
        assertEquals("1", agree.param("actionType"));
        // After settling, the agree count rises from 12 to 13.
        QaUi.settle();
        assertEquals("13", text(activity, R.id.tv_num));
    }

    @Test
    public void agreeNeedsLogin() {
        AnswerDetailActivity activity = open("a3001");
        QaUi.click(activity, R.id.ly_right);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectAndUncollect() {
        TestApp.login();
        AnswerDetailActivity activity = open("a3001");
        View collect = activity.findViewById(R.id.iv_collect_icon);
        int mark = TestApp.mark();
        TestApp.tap(collect);
        // Collecting goes through a confirm dialog; here actionType "0" collects and "1"
        // uncollects, the opposite of user_attention, where "1" follows.
        TestApp.confirm();
        QaUi.awaitToast(QaUi.string(R.string.collect_success));
        assertEquals("0", TestApp.sent(mark, "answer_collect").get(0).param("actionType"));
        // The icon's selected state tracks whether the answer is collected.
        assertTrue(collect.isSelected());

        mark = TestApp.mark();
        TestApp.tap(collect);
        TestApp.confirm();
        QaUi.awaitToast(QaUi.string(R.string.fragment_new_uncollect_success));
        assertEquals("1", TestApp.sent(mark, "answer_collect").get(0).param("actionType"));
        assertFalse(collect.isSelected());
    }

    @Test
    public void collectNeedsLogin() {
        AnswerDetailActivity activity = open("a3001");
        int mark = TestApp.mark();
        QaUi.click(activity, R.id.iv_collect_icon);
        // Even after the confirm, a signed-out user must be sent to the login page.
        TestApp.confirm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Earlier requests are awaited first, so the empty check also covers a collect request
        // that might still be in flight.
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "answer_collect").isEmpty());
    }

    @Test
    public void shareAnswer() {
        AnswerDetailActivity activity = open("a3001");
        QaUi.click(activity, R.id.iv_share);
        // Sharing only shows a toast; no dialog is expected.
        assertEquals("分享功能暂不可用", TestApp.toast());
    }

    /** From the 社区 tab: a question, one of its answers, its report. */
    @Test
    public void reportAnswer() {
        TestApp.login();
        // Reaching the answer from its question on the community tab, as a user would, means the
        // report must carry both the answer id and the question id.
        QuestionDetailActivity question = QuestionDetailTest.openFromTab(QuestionDetailTest.communityTab().get(),
                "第三章的隐藏宝箱怎么拿？");
        TestApp.tap(QuestionDetailTest.row(question, "先到瀑布后面的山洞，按顺序点亮三盏灯。"));
        // Starts the intent the row tap recorded on the question page.
        AnswerDetailActivity activity = TestApp.start(AnswerDetailActivity.class,
                shadowOf(question).getNextStartedActivity());
        List<String> menu = moreMenu(activity);
        // someone else's answer: no edit or delete
        assertFalse(menu.contains(QaUi.string(R.string.dialog_share_edit)));
        assertFalse(menu.contains(QaUi.string(R.string.dialog_share_delete)));
        pick(QaUi.string(R.string.dialog_share_report));
        int mark = TestApp.mark();
        // The report reasons come up in ActionSheetBuilder's static actionSheet, not in the latest
        // dialog, so the reason is clicked there.
        QuestionDetailTest.clickText(ActionSheetBuilder.actionSheet.getWindow().getDecorView(), "恶意攻击");
        QaUi.awaitToast(QaUi.string(R.string.dialog_report_success));
        Request report = TestApp.sent(mark, "report_question").get(0);
        assertEquals("恶意攻击", report.param("reason"));
        assertEquals("a3001", report.param("answerId"));
        assertEquals("q2001", report.param("questionId"));
    }

    @Test
    public void editOwnAnswer() {
        TestApp.login();
        // a3005 is expected to be the logged-in user's own answer, so its menu offers edit and
        // delete.
        AnswerDetailActivity detail = open("a3005");
        assertTrue(moreMenu(detail).contains(QaUi.string(R.string.dialog_share_edit)));
        pick(QaUi.string(R.string.dialog_share_edit));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a3005", edit.getStringExtra("answer_id"));

        AnswerActivity answer = TestApp.start(AnswerActivity.class, edit);
        // The editor opens holding the existing answer's text.
        assertTrue(((RichEditor) answer.findViewById(R.id.editor)).a().contains("点亮三盏灯就行"));
        QaUi.type(answer, "瀑布后面的山洞里，依次点亮三盏灯就行。");
        int mark = TestApp.mark();
        QaUi.click(answer, R.id.tv_send);
        // Sending asks for confirmation before the answer is posted.
        TestApp.confirm();
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        Request post = TestApp.sent(mark, "answer_submit").get(0);
        // actionType 1 together with absId a3005 makes this an edit of that answer, and content
        // carries exactly the typed text.
        assertEquals("1", post.param("actionType"));
        assertEquals("a3005", post.param("absId"));
        assertEquals("瀑布后面的山洞里，依次点亮三盏灯就行。", post.param("content"));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void deleteOwnAnswer() {
        TestApp.login();
        AnswerDetailActivity detail = open("a3005");
        // Unlike collecting, deleting sends its request straight from the menu pick, with no
        // confirm step, and the detail page then finishes.
        int mark = TestApp.mark();
        assertTrue(moreMenu(detail).contains(QaUi.string(R.string.dialog_share_delete)));
        pick(QaUi.string(R.string.dialog_share_delete));
        QaUi.awaitToast("删除成功！");
        assertEquals("a3005", TestApp.sent(mark, "answer_delete").get(0).param("absId"));
        assertTrue(detail.isFinishing());
    }
}
