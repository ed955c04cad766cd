/*
 * Robolectric tests that drive the question detail page as a user would, opening it either from
 * MainActivity's community tab or by an intent carrying a question id. After each step they check
 * the requests the test server recorded, the views, and the intents and dialogs that follow.
 * Static helpers find views by their exact visible text, collect the answer rows from the list
 * adapter, and open and pick from the more menu. A test takes a mark from TestApp before the
 * action it checks, so TestApp.sent(mark, ...) sees only requests sent after that point. Each test
 * starts logged out and logs in only if it needs a user; tearDown logs out again.
 */
package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    /**
     * Runs once before any test of the class and gets the TestServer that the recorded requests
     * below are read from.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // the page's background saves end while the test's app is still there
        QaUi.settle();
        // Logging out here keeps one test's login out of the next one.
        TestApp.logout();
    }

    /** MainActivity's 社区 tab, as the user opens it. */
    static ActivityController<MainActivity> communityTab() {
        // setup() takes the activity through create, start and resume, and
        // windowFocusChanged(true) then gives its window focus, as a screen in front of the user
        // has.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()
                .windowFocusChanged(true);
        // Tapping the tab title switches to the community tab, and settle lets its question list
        // load before rows are looked up by text.
        TestApp.tap(main.get().findViewById(R.id.main_fragment_title_qa));
        QaUi.settle();
        // Returns the controller rather than the activity so that a caller can pause, stop and
        // later restart MainActivity, as loginAfterOpeningCommunityTab does.
        return main;
    }

    /** Taps the question's row in the tab and opens the page it asks for. */
    static QuestionDetailActivity openFromTab(MainActivity main, String title) {
        // find searches the whole decor view for a visible TextView whose text equals the title
        // exactly; with no match it returns null, and the tap gets null.
        TestApp.tap(find(main.getWindow().getDecorView(), title));
        // Under Robolectric the tap only records the intent it starts, so the page is not running
        // until TestApp.start below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // Starting from the recorded intent means the detail page gets exactly the extras that the
        // tab's row put in.
        return TestApp.start(QuestionDetailActivity.class, next);
    }

    /** As a question list row opens it. */
    static QuestionDetailActivity open(String id) {
        // The game_id extra of "1" is what inviteAndAnswerButtons later sees passed on to the
        // answer page as gameId.
        Intent intent = TestApp.intent(QuestionDetailActivity.class).putExtra("id", id).putExtra("game_id", "1");
        return TestApp.start(QuestionDetailActivity.class, intent);
    }

    static PullToRefreshBase<?> pull(Activity activity) {
        // The list view is a pull-to-refresh wrapper, and its refreshable view is the inner
        // ListView that holds the adapter.
        return (PullToRefreshBase<?>) activity.findViewById(R.id.question_item_list);
    }

    /** The answer rows of the list, as the adapter makes them. */
    static List<View> rows(Activity activity) {
        ListView list = (ListView) pull(activity).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh view for every
            // position, so rows off the screen are counted too.
            View row = adapter.getView(i, null, list);
            View text = row.findViewById(R.id.item_answer_tv);
            // Positions whose view has no visible answer text are left out, so only answer rows
            // are counted; for q2001 this gives 4.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Opens the more menu and returns its entries. */
    static List<String> moreMenu(Activity activity) {
        // The click must come before the dialog is read, because getLatestDialog returns the most
        // recently shown dialog.
        QaUi.click(activity, R.id.question_detail_more_menu);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        List<String> items = new ArrayList<String>();
        // The labels are kept in the dialog's own order, so a label's index here is the item
        // position that pick clicks.
        for (CharSequence item : shadowOf(menu).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    static void pick(List<String> menu, String item) {
        // pick acts on the latest dialog, so it must directly follow moreMenu; a label missing
        // from the list gives indexOf -1.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menu.indexOf(item));
        QaUi.settle();
    }

    /** The answer row that shows the text, scrolled onto the screen as a finger would. */
    static View row(Activity activity, String text) {
        ListView list = (ListView) pull(activity).getRefreshableView();
        // Selecting the first position after the header views scrolls the list to its first
        // answer, and settle lays those rows out.
        list.setSelection(list.getHeaderViewsCount());
        QaUi.settle();
        // find only sees the list's laid-out children, so the text has to be in a row on the
        // screen; the matching TextView's direct parent is returned as the row.
        return (View) find(list, text).getParent();
    }

    @Test
    public void readQuestionAndAnswers() {
        // The mark is taken before the page opens, so both the detail request and the first list
        // request counted below come from this open.
        int mark = TestApp.mark();
        QuestionDetailActivity activity = openFromTab(communityTab().get(), "第三章的隐藏宝箱怎么拿？");
        // The id carried by the tapped row reaches the server as absId.
        assertEquals("q2001", TestApp.sent(mark, "question_detail").get(0).param("absId"));
        assertEquals("1", TestApp.sent(mark, "question_list").get(0).param("page"));
        assertEquals("夜行的猫", ((TextView) activity.findViewById(R.id.headerNickname)).getText().toString());
        assertEquals("回答 2", ((TextView) activity.findViewById(R.id.answerCount)).getText().toString());
        WebView body = (WebView) activity.findViewById(R.id.content_webview);
        // The question body is loaded into the WebView as data with a base URL, and the shadow
        // keeps the last such call, so its HTML can be searched for the text.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("找了很久都没找到"));
        assertEquals(4, rows(activity).size());

        // row scrolls the answer onto the screen first, so the tap lands on a laid-out view.
        TestApp.tap(row(activity, "先到瀑布后面的山洞，按顺序点亮三盏灯。"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a3001", next.getStringExtra("answer_id"));
        // The opened answer is flagged as hot through the answer_ishot extra; the default false
        // makes a missing extra fail the check.
        assertTrue(next.getBooleanExtra("answer_ishot", false));
    }

    /** A row's agree area asks agree or disagree; its level opens the level page. */
    @Test
    public void answerRowAgreeAndLevel() {
        // The agree choice is checked while logged in.
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        View row = row(activity, "先到瀑布后面的山洞，按顺序点亮三盏灯。");
        // The row's right-hand area opens a choice dialog whose first item is 赞同.
        TestApp.tap(row.findViewById(R.id.ly_right));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals("赞同", shadowOf(choice).getItems()[0].toString());
        choice.dismiss();
        TestApp.tap(row.findViewById(R.id.level));
        Intent level = shadowOf(activity).getNextStartedActivity();
        // The level page's class is matched by name suffix only.
        assertTrue(level.getComponent().getClassName().endsWith("WebDetailActivity"));
    }

    /** A full page of answers: pulling up from the end asks for the next one. */
    @Test
    public void pullUpLoadsNextPage() {
        QuestionDetailActivity activity = openFromTab(communityTab().get(), "首领二阶段怎么躲技能？");
        // This question answers with a full first page of 20 rows.
        assertEquals(20, rows(activity).size());
        int mark = TestApp.mark();
        // true pulls up from the end of the list, and the test then waits for the list request
        // this causes.
        TestApp.pull(pull(activity), true);
        Request next = QaUi.awaitSent(mark, "question_list");
        assertEquals("2", next.param("page"));
        // The next page is asked for as page 2 together with a max_id of a4020.
        assertEquals("a4020", next.param("max_id"));
        QaUi.settle();
        // The second page is appended to the first: 20 + 20 = 40 rows.
        assertEquals(40, rows(activity).size());
    }

    @Test
    public void pullDownReloadsFirstPage() {
        QuestionDetailActivity activity = open("q2001");
        PullToRefreshBase<?> pull = pull(activity);
        int mark = TestApp.mark();
        // false pulls down from the top, which asks for the first page again.
        TestApp.pull(pull, false);
        QaUi.awaitSent(mark, "question_list");
        QaUi.settle();
        assertEquals("1", TestApp.sent(mark, "question_list").get(0).param("page"));
        // the rows are replaced, not added again
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void followAndUnfollow() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        TextView follow = (TextView) activity.findViewById(R.id.attenBtn);
        int mark = TestApp.mark();
        TestApp.tap(follow);
        QaUi.awaitToast("关注成功");
        // The follow request carries actionType 1, and the unfollow request below carries 0.
        assertEquals("1", TestApp.sent(mark, "question_attention").get(0).param("actionType"));
        assertEquals("已关注", follow.getText().toString());
        // After the follow the count reads 关注 9.
        assertEquals("关注 9", ((TextView) activity.findViewById(R.id.attenCount)).getText().toString());

        // A fresh mark keeps the earlier follow request out of the unfollow check.
        mark = TestApp.mark();
        TestApp.tap(follow);
        QaUi.awaitToast("取消关注成功");
        assertEquals("0", TestApp.sent(mark, "question_attention").get(0).param("actionType"));
        assertEquals("关注", follow.getText().toString());
    }

    /** Logging in from a question opened in the 社区 tab, then going back to the tabs. */
    @Test
    public void loginAfterOpeningCommunityTab() {
        ActivityController<MainActivity> main = communityTab();
        QuestionDetailActivity question = openFromTab(main.get(), "第三章的隐藏宝箱怎么拿？");
        // MainActivity is paused and stopped as it would be once the question page covers it.
        main.pause().stop();
        // The follow tap is made logged out, so it leads to the login screen instead of a follow
        // request.
        TestApp.tap(question.findViewById(R.id.attenBtn));
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        final LoginActivity login = TestApp.start(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.host_edit)).setText(TestApp.PHONE);
        ((EditText) login.findViewById(R.id.code_edit)).setText(TestApp.CODE);
        // Submitting the phone number and code needs the dialog that follows to be confirmed
        // before the login goes through.
        TestApp.tap(login.findViewById(R.id.update_btn));
        TestApp.confirm();
        // The login finishes on its own once it succeeds, so the test waits for that before going
        // on.
        TestApp.await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        QaUi.settle();
        question.finish();
        // Finishing the question page and restarting, starting and resuming MainActivity bring the
        // tabs back as a back press would.
        main.restart().start().resume();
        QaUi.settle();
        TestApp.tap(main.get().findViewById(R.id.main_fragment_title_more));
        // On the more tab, the user_login_ly view is shown after the login that started from the
        // question page.
        assertTrue(main.get().findViewById(R.id.user_login_ly).isShown());
    }

    @Test
    public void followNeedsLogin() {
        QuestionDetailActivity activity = open("q2001");
        int mark = TestApp.mark();
        QaUi.click(activity, R.id.attenBtn);
        QaUi.settle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Waiting for requests already on their way keeps the empty check from passing only
        // because a follow request had not arrived yet.
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "question_attention").isEmpty());
    }

    @Test
    public void inviteAndAnswerButtons() {
        QuestionDetailActivity activity = open("q2001");
        QaUi.click(activity, R.id.yaoqing_btn);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteAnswerActivity.class.getName(), invite.getComponent().getClassName());
        // The invite page gets the id under questionId, while the answer page below gets it under
        // question_id.
        assertEquals("q2001", invite.getStringExtra("questionId"));

        QaUi.click(activity, R.id.wolai_btn);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("q2001", answer.getStringExtra("question_id"));
        // The game id given as game_id when the page was opened is passed on to the answer page as
        // gameId.
        assertEquals("1", answer.getStringExtra("gameId"));
    }

    @Test
    public void shareQuestion() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        // q2001 belongs to another user, so its menu holds only share and report.
        List<String> menu = moreMenu(activity);
        // someone else's question: no edit
        assertEquals(Arrays.asList("分享", "举报"), menu);
        pick(menu, "分享");
        // Picking share only shows a toast saying that sharing is not available.
        assertEquals("分享功能暂不可用", TestApp.toast());
    }

    @Test
    public void reportQuestion() {
        TestApp.login();
        QuestionDetailActivity activity = open("q2001");
        pick(moreMenu(activity), "举报");
        // The mark is taken after the menu pick, so only the request caused by choosing a reason
        // is checked.
        int mark = TestApp.mark();
        // The report sheet is read from the static actionSheet field of ActionSheetBuilder.
        ActionSheetBuilder.ActionSheet sheet = ActionSheetBuilder.actionSheet;
        List<String> reasons = QaUi.texts(sheet.getWindow().getDecorView());
        assertTrue(reasons.contains("广告垃圾"));
        clickText(sheet.getWindow().getDecorView(), "广告垃圾");
        // The reason tap sends report_question, and the test waits for the success toast before
        // reading the request.
        QaUi.awaitToast(QaUi.string(R.string.dialog_report_success));
        Request report = TestApp.sent(mark, "report_question").get(0);
        assertEquals("q2001", report.param("questionId"));
        assertEquals("广告垃圾", report.param("reason"));
    }

    @Test
    public void editOwnQuestion() {
        TestApp.login();
        // q2005 is the logged-in user's own question, so its menu also holds 编辑.
        QuestionDetailActivity detail = open("q2005");
        pick(moreMenu(detail), "编辑");
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("q2005", edit.getStringExtra("question_id"));

        AskActivity ask = TestApp.start(AskActivity.class, edit);
        RichEditor editor = (RichEditor) ask.findViewById(R.id.editor);
        // The edit page opens holding the question's current text.
        assertTrue(editor.a().contains("第三章的隐藏宝箱在哪里？"));
        QaUi.type(ask, "第三章的隐藏宝箱到底在哪里？");
        int mark = TestApp.mark();
        QaUi.click(ask, R.id.tv_send);
        // Sending asks for confirmation before the post goes out.
        TestApp.confirm();
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        Request post = TestApp.sent(mark, "ask_submit").get(0);
        // An edit is sent as ask_submit with type 1 and the edited question's id as absId, not as
        // a new question.
        assertEquals("1", post.param("type"));
        assertEquals("q2005", post.param("absId"));
        assertEquals("第三章的隐藏宝箱到底在哪里？", post.param("content"));
        // an edit goes back to the page it came from
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertTrue(ask.isFinishing());
    }

    /** Taps the text, as a finger on the screen does. */
    static void clickText(View root, String text) {
        // The tap passes to TestApp.tap whatever find returns, which is null when no visible view
        // shows the text.
        TestApp.tap(find(root, text));
        QaUi.settle();
    }

    /**
     * Depth-first search that returns the first visible TextView, in child order, whose whole text
     * equals the given text, or null; any view that is not VISIBLE is skipped along with
     * everything below it.
     */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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
