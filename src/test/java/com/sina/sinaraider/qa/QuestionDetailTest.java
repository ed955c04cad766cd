package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.InviteAnswerActivity;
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
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import standin.StandinServer.Request;

/**
 * Jobs 14–19 from QuestionDetailActivity: read the question and its answers, follow it, invite,
 * share, report, and edit one's own question.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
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

    /** As a question list row opens it. */
    static QuestionDetailActivity open(String id) {
        Intent intent = QaUi.intent(QuestionDetailActivity.class).putExtra("id", id).putExtra("game_id", "1");
        return QaUi.start(QuestionDetailActivity.class, intent);
    }

    static PullToRefreshBase<?> pull(Activity activity) {
        return (PullToRefreshBase<?>) activity.findViewById(R.id.question_item_list);
    }

    /** The answer rows of the list, as the adapter makes them. */
    static List<View> rows(Activity activity) {
        ListView list = (ListView) pull(activity).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View text = row.findViewById(R.id.item_answer_tv);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Opens the more menu and returns its entries. */
    static List<String> moreMenu(Activity activity) {
        QaUi.click(activity, R.id.question_detail_more_menu);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        List<String> items = new ArrayList<String>();
        for (CharSequence item : shadowOf(menu).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    static void pick(List<String> menu, String item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menu.indexOf(item));
        QaUi.settle();
    }

    @Test
    public void readQuestionAndAnswers() {
        int mark = QaUi.mark();
        QuestionDetailActivity activity = open("q2001");
        assertEquals("q2001", QaUi.sent(mark, "question_detail").get(0).param("absId"));
        assertEquals("1", QaUi.sent(mark, "question_list").get(0).param("page"));
        assertEquals("夜行的猫", ((TextView) activity.findViewById(R.id.headerNickname)).getText().toString());
        assertEquals("回答 2", ((TextView) activity.findViewById(R.id.answerCount)).getText().toString());
        List<View> rows = rows(activity);
        assertEquals(4, rows.size());
        assertEquals("先到瀑布后面的山洞，按顺序点亮三盏灯。",
                ((TextView) rows.get(0).findViewById(R.id.item_answer_tv)).getText().toString());

        rows.get(0).findViewById(R.id.layout_question_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a3001", next.getStringExtra("answer_id"));
        assertTrue(next.getBooleanExtra("answer_ishot", false));
    }

    @Test
    public void pullDownReloadsFirstPage() {
        QuestionDetailActivity activity = open("q2001");
        PullToRefreshBase<?> pull = pull(activity);
        int mark = QaUi.mark();
        QaUi.drag(pull, true);
        QaUi.awaitSent(mark, "question_list");
        QaUi.settle();
        assertEquals("1", QaUi.sent(mark, "question_list").get(0).param("page"));
        // the rows are replaced, not added again
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void followAndUnfollow() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        TextView follow = (TextView) activity.findViewById(R.id.attenBtn);
        int mark = QaUi.mark();
        follow.performClick();
        QaUi.awaitToast("关注成功");
        assertEquals("1", QaUi.sent(mark, "question_attention").get(0).param("actionType"));
        assertEquals("已关注", follow.getText().toString());
        assertEquals("关注 9", ((TextView) activity.findViewById(R.id.attenCount)).getText().toString());

        mark = QaUi.mark();
        follow.performClick();
        QaUi.awaitToast("取消关注成功");
        assertEquals("0", QaUi.sent(mark, "question_attention").get(0).param("actionType"));
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void followNeedsLogin() {
        QuestionDetailActivity activity = open("q2001");
        int mark = QaUi.mark();
        QaUi.click(activity, R.id.attenBtn);
        QaUi.settle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(QaUi.sent(mark, "question_attention").isEmpty());
    }

    @Test
    public void inviteAndAnswerButtons() {
        QuestionDetailActivity activity = open("q2001");
        QaUi.click(activity, R.id.yaoqing_btn);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteAnswerActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("q2001", invite.getStringExtra("questionId"));

        QaUi.click(activity, R.id.wolai_btn);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("q2001", answer.getStringExtra("question_id"));
        assertEquals("1", answer.getStringExtra("gameId"));
    }

    @Test
    public void shareQuestion() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        List<String> menu = moreMenu(activity);
        // someone else's question: no edit
        assertEquals(Arrays.asList("分享", "举报"), menu);
        pick(menu, "分享");
        assertEquals("分享功能暂不可用", QaUi.toast());
    }

    @Test
    public void reportQuestion() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        pick(moreMenu(activity), "举报");
        int mark = QaUi.mark();
        ActionSheetBuilder.ActionSheet sheet = ActionSheetBuilder.actionSheet;
        List<String> reasons = QaUi.texts(sheet.getWindow().getDecorView());
        assertTrue(reasons.contains("广告垃圾"));
        clickText(sheet.getWindow().getDecorView(), "广告垃圾");
        QaUi.awaitToast(QaUi.string(R.string.dialog_report_success));
        Request report = QaUi.sent(mark, "report_question").get(0);
        assertEquals("q2001", report.param("questionId"));
        assertEquals("广告垃圾", report.param("reason"));
    }

    @Test
    public void editOwnQuestion() {
        TestApp.login();
        QuestionDetailActivity detail = open("q2005");
        pick(moreMenu(detail), "编辑");
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("q2005", edit.getStringExtra("question_id"));

        AskActivity ask = QaUi.start(AskActivity.class, edit);
        RichEditor editor = (RichEditor) ask.findViewById(R.id.editor);
        assertTrue(editor.a().contains("第三章的隐藏宝箱在哪里？"));
        QaUi.type(ask, "第三章的隐藏宝箱到底在哪里？");
        int mark = QaUi.mark();
        QaUi.click(ask, R.id.tv_send);
        QaUi.confirm();
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        Request post = QaUi.sent(mark, "ask_submit").get(0);
        assertEquals("1", post.param("type"));
        assertEquals("q2005", post.param("absId"));
        assertEquals("第三章的隐藏宝箱到底在哪里？", post.param("content"));
        // an edit goes back to the page it came from
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertTrue(ask.isFinishing());
    }

    /** Taps the text: the nearest view around it that listens for clicks. */
    static void clickText(View root, String text) {
        View target = find(root, text);
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        assertTrue("no tappable " + text, target != null);
        target.performClick();
        QaUi.settle();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
