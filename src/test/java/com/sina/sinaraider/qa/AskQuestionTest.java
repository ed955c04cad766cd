/*
 * Drives AskActivity to ask a question. Each test starts the page as the question list does, puts
 * html into the editor through QaUi.type, and sends with a tap plus a confirmation. It then checks
 * the ask_submit requests recorded after a mark, the toasts and the draft. The draft is stored
 * under one fixed key, question_draft_id, rather than per question. tearDown therefore deletes
 * that key after logging out, following a settle that lets the page's background saves finish
 * first. A successful post opens the new question's detail page and finishes the asking page.
 */
package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.wasabeef.richeditor.RichEditor;
import standin.StandinServer.Request;

/** Job 13 (ask a question) and job 14 (edit own question) through AskActivity. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        // the page's background saves end while the test's app is still there
        QaUi.settle();
        TestApp.logout();
        DraftManager.deleteDraft("question_draft_id");
    }

    /** As the question list's ask button starts it. */
    private static AskActivity openAsk() {
        // The game passed here is not necessarily what gets sent; gameIsTheAppsGame shows the page
        // replaces it with game 1.
        Intent intent = TestApp.intent(AskActivity.class).putExtra("game_id", "1").putExtra("game_title", "星海远征");
        return TestApp.start(AskActivity.class, intent);
    }

    private static void type(AskActivity activity, String html) {
        QaUi.type(activity, html);
    }

    private static void send(AskActivity activity) {
        QaUi.click(activity, R.id.tv_send);
        // The post goes out only after this confirmation step.
        TestApp.confirm();
    }

    @Test
    public void askQuestion() {
        TestApp.login();
        AskActivity activity = openAsk();
        int mark = TestApp.mark();
        type(activity, "第三章的隐藏宝箱在哪里？");
        send(activity);
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        // Only requests sent after the mark are searched, so requests made while the page opened
        // are not counted.
        Request post = TestApp.sent(mark, "ask_submit").get(0);
        assertEquals("第三章的隐藏宝箱在哪里？", post.param("content"));
        assertEquals("1", post.param("gameId"));
        // A plain question is expected to reach the server with type 0.
        assertEquals("0", post.param("type"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail page is opened for q2005, an id the test never supplied, so it comes from the
        // server's reply; from is set to ask.
        assertEquals("q2005", next.getStringExtra("id"));
        assertEquals("ask", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        assertNull(DraftManager.getDraft("question_draft_id"));
    }

    @Test
    public void askNeedsLogin() {
        AskActivity activity = openAsk();
        int mark = TestApp.mark();
        type(activity, "第三章的隐藏宝箱在哪里？");
        send(activity);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Lets any request already started finish, so an ask_submit sent without login would
        // appear in the check below.
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "ask_submit").isEmpty());
        // Being sent to login leaves the asking page open.
        assertTrue(!activity.isFinishing());
    }

    /** Text is counted without picture markers: blank, fewer than 4 or more than 5000 characters is refused. */
    @Test
    public void textLengthRules() {
        TestApp.login();
        AskActivity activity = openAsk();
        int mark = TestApp.mark();
        // Three spaces count as blank, giving the empty-content toast rather than the too-short
        // one.
        type(activity, "   ");
        send(activity);
        assertEquals(QaUi.string(R.string.toast_post_content_null), TestApp.toast());
        // Picture markers are not counted: 宝箱 plus 在 is three characters, one under the minimum of
        // four.
        type(activity, "宝箱<img src=\"file:///sdcard/a.jpg\" alt=\"IMG_0\">在");
        send(activity);
        assertEquals(QaUi.string(R.string.toast_post_too_little), TestApp.toast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 5001; i++) {
            longText.append('字');
        }
        // 5001 characters is over the limit; substring(1) below leaves exactly 5000, which posts.
        type(activity, longText.toString());
        send(activity);
        assertEquals(QaUi.string(R.string.toast_content_max_len), TestApp.toast());
        type(activity, longText.substring(1));
        send(activity);
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        // Of the four sends only the last passes, so exactly one ask_submit is recorded.
        assertEquals(1, TestApp.sent(mark, "ask_submit").size());
    }

    @Test
    public void moreThanTenImagesRefused() {
        TestApp.login();
        AskActivity activity = openAsk();
        int mark = TestApp.mark();
        StringBuilder html = new StringBuilder("第三章的宝箱截图");
        // Eleven pictures break the ten-picture limit, while the eight characters of text pass the
        // length rules.
        for (int i = 0; i < 11; i++) {
            html.append("<img src=\"file:///sdcard/shot").append(i).append(".jpg\" alt=\"IMG_0\">");
        }
        type(activity, html.toString());
        send(activity);
        assertEquals(QaUi.string(R.string.toast_post_image_too_many), TestApp.toast());
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "ask_submit").isEmpty());
    }

    /** Choosing is restricted to this app's game: a game passed in is replaced by it. */
    @Test
    public void gameIsTheAppsGame() {
        TestApp.login();
        // Game 2 is passed in with its own title.
        Intent intent = TestApp.intent(AskActivity.class).putExtra("game_id", "2").putExtra("game_title", "方块农场");
        AskActivity activity = TestApp.start(AskActivity.class, intent);
        // The hidden arrow shows the game cannot be changed on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_arrow).getVisibility());
        int mark = TestApp.mark();
        type(activity, "第三章的隐藏宝箱在哪里？");
        send(activity);
        // Even though game 2 was passed in, the sent gameId is 1.
        assertEquals("1", QaUi.awaitSent(mark, "ask_submit").param("gameId"));
    }

    @Test
    public void draftKeptRestoredAndDiscarded() {
        AskActivity first = openAsk();
        type(first, "第三章的隐藏宝箱在哪里？");
        // leaving without the close button keeps the draft; the next visit offers it
        AskActivity second = openAsk();
        // The latest dialog is the draft offer shown while the second page opens.
        AlertDialog offer = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(QaUi.texts(offer.getWindow().getDecorView()).contains("有未完成的提问，是否继续？"));
        // Confirming loads the draft into the new page's editor once the looper settles.
        TestApp.confirm();
        QaUi.settle();
        assertTrue(((RichEditor) second.findViewById(R.id.editor)).a().contains("第三章的隐藏宝箱在哪里？"));

        // closing with text asks first; confirming discards the draft
        QaUi.click(second, R.id.iv_close);
        AlertDialog quit = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(QaUi.texts(quit.getWindow().getDecorView()).contains(QaUi.string(R.string.dialog_quit_edit_content)));
        // The negative button cancels quitting and leaves the page open.
        TestApp.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!second.isFinishing());
        QaUi.click(second, R.id.iv_close);
        // A second close followed by confirm finishes the page and deletes the draft.
        TestApp.confirm();
        assertTrue(second.isFinishing());
        assertNull(DraftManager.getDraft("question_draft_id"));
    }

    @Test
    public void declinedDraftIsDeleted() {
        AskActivity first = openAsk();
        type(first, "第三章的隐藏宝箱在哪里？");
        // Typing alone stores the draft under the fixed key.
        assertNotNull(DraftManager.getDraft("question_draft_id"));
        AskActivity second = openAsk();
        // Declining the offer deletes the stored draft, and the second page's editor stays empty.
        TestApp.press(DialogInterface.BUTTON_NEGATIVE);
        QaUi.settle();
        assertNull(DraftManager.getDraft("question_draft_id"));
        assertEquals("", ((RichEditor) second.findViewById(R.id.editor)).a());
    }
}
