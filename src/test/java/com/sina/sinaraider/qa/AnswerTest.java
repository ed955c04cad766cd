/*
 * Drives AnswerActivity under Robolectric against the shared TestServer. Each test opens the page
 * for question q2001 and feeds editor content through QaUi.type. It taps send, then checks the
 * requests recorded after a TestApp.mark(), the toasts shown and the draft stored under the
 * question id. Pictures enter through pickPicture, which plays the album flow from start to end
 * and returns the local path the page inserted. tearDown settles the looper before logging out and
 * deleting the q2001 draft, so no test inherits another's login or draft.
 */
package com.sina.sinaraider.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;
import standin.StandinServer.Request;

/** Job 20: answer a question with text and pictures (AnswerActivity), its rules and its draft. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    @BeforeClass
    public static void server() {
        // Called so the shared server exists before any page in this class sends a request.
        TestServer.get();
    }

    @After
    public void tearDown() {
        // the page's background saves end while the test's app is still there
        QaUi.settle();
        TestApp.logout();
        // Drafts are kept under the question id, so a draft left by one test would otherwise be
        // offered when the next test opens the same question.
        DraftManager.deleteDraft("q2001");
    }

    /** As the question page's answer button starts it. */
    static AnswerActivity openAnswer() {
        // question_id is both the draft key and the submitted questionId; gameId alone is not
        // enough, as questionIdRequired shows.
        Intent intent = TestApp.intent(AnswerActivity.class).putExtra("gameId", "1").putExtra("question_id", "q2001")
                .putExtra("game_title", "星海远征");
        return TestApp.start(AnswerActivity.class, intent);
    }

    static void send(Activity activity) {
        QaUi.click(activity, R.id.tv_send);
        // Tapping send is followed by TestApp.confirm before any request is expected.
        TestApp.confirm();
    }

    /** Picks a picture from the album the way the user does; returns the local path the editor was given. */
    static String pickPicture(AnswerActivity activity) throws Exception {
        // the editor's page has loaded (pages don't load by themselves here)
        WebView editor = (WebView) activity.findViewById(R.id.editor);
        // onPageFinished is called by hand before the picture button is tapped, so the page treats
        // the editor as ready.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        QaUi.settle();
        QaUi.click(activity, R.id.image_change);
        QuestionDetailTest.clickText(ActionSheetBuilder.actionSheet.getWindow().getDecorView(),
                QaUi.string(R.string.dialog_image_from_album));
        // Choosing the album must start an ACTION_PICK for result; its intent is reused below so
        // the reply matches that pending request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40x30 PNG is written to the cache directory so the page has a file it can decode
        // and upload.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        QaUi.settle();
        String script = shadowOf(editor).getLastEvaluatedJavascript();
        Matcher insert = Pattern.compile("RE.insertImage\\('file://([^']+)'").matcher(script);
        assertTrue(script, insert.find());
        return insert.group(1);
    }

    @Test
    public void answerWithTextAndPicture() throws Exception {
        TestApp.login();
        AnswerActivity activity = openAnswer();
        String picture = pickPicture(activity);
        // The picture is typed as the img tag the editor would hold, with alt IMG_0 and the path
        // pickPicture returned.
        QaUi.type(activity, "先到瀑布后面的山洞<img src=\"file://" + picture + "\" alt=\"IMG_0\">按顺序点亮三盏灯");
        int mark = TestApp.mark();
        send(activity);
        QaUi.awaitToast(QaUi.string(R.string.toast_post_success));
        Request post = TestApp.sent(mark, "answer_submit").get(0);
        assertEquals("POST", post.method);
        assertEquals("0", post.param("actionType"));
        assertEquals("q2001", post.param("questionId"));
        // The img tag is sent as a marker built from its alt text: <img ... alt="IMG_0"> becomes
        // [!--IMG_0--] between the two text parts.
        assertEquals("先到瀑布后面的山洞[!--IMG_0--]按顺序点亮三盏灯", post.param("content"));
        Request upload = TestApp.sent(mark, "image_upload").get(0);
        // The picture upload carries absId a3005 rather than the question id q2001, plus a
        // non-empty image field.
        assertEquals("a3005", upload.param("absId"));
        assertTrue(upload.param("image").length() > 0);
        assertTrue(activity.isFinishing());
        // A successful post removes the draft as well as finishing the page.
        assertNull(DraftManager.getDraft("q2001"));
    }

    @Test
    public void answerNeedsLogin() {
        AnswerActivity activity = openAnswer();
        int mark = TestApp.mark();
        QaUi.type(activity, "按顺序点亮三盏灯");
        send(activity);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Waits out requests already under way, so an answer_submit sent despite the missing login
        // would show up in the check below.
        TestApp.awaitEarlierRequests();
        assertTrue(TestApp.sent(mark, "answer_submit").isEmpty());
    }

    /** Pictures don't count: blank, one character, more than 5000, or more than ten pictures is refused. */
    @Test
    public void lengthAndPictureRules() {
        TestApp.login();
        AnswerActivity activity = openAnswer();
        int mark = TestApp.mark();
        String img = "<img src=\"file:///sdcard/shot.jpg\" alt=\"IMG_0\">";
        // Text is measured without pictures: an img followed by a space leaves nothing, so the
        // empty-content toast shows.
        QaUi.type(activity, img + " ");
        send(activity);
        assertEquals(QaUi.string(R.string.toast_post_answer_content_null), TestApp.toast());
        // One character plus a picture counts as one character, which is under the minimum.
        QaUi.type(activity, "灯" + img);
        send(activity);
        assertEquals(QaUi.string(R.string.toast_answer_post_too_little), TestApp.toast());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5001; i++) {
            text.append('灯');
        }
        // 5001 characters is one over the 5000 limit.
        QaUi.type(activity, text.toString());
        send(activity);
        assertEquals(QaUi.string(R.string.toast_answer_content_max_len), TestApp.toast());
        StringBuilder pictures = new StringBuilder("点灯");
        for (int i = 0; i < 11; i++) {
            pictures.append(img);
        }
        // Eleven pictures after two characters pass the length checks and fail only on the
        // ten-picture limit.
        QaUi.type(activity, pictures.toString());
        send(activity);
        assertEquals(QaUi.string(R.string.toast_post_image_too_many), TestApp.toast());
        TestApp.awaitEarlierRequests();
        // None of the four refusals may reach the server.
        assertTrue(TestApp.sent(mark, "answer_submit").isEmpty());
    }

    @Test
    public void draftKeptPerQuestionAndDiscardedOnClose() {
        AnswerActivity first = openAnswer();
        QaUi.type(first, "按顺序点亮三盏灯");
        // Typing alone saves the draft; no send is needed.
        assertNotNull(DraftManager.getDraft("q2001"));
        AnswerActivity second = openAnswer();
        // Opening the same question again offers the saved draft, and confirming takes it into the
        // second page's editor.
        TestApp.confirm();
        QaUi.settle();
        assertTrue(((RichEditor) second.findViewById(R.id.editor)).a().contains("按顺序点亮三盏灯"));
        QaUi.click(second, R.id.iv_close);
        // The close button asks first; the positive button finishes the page and deletes the
        // draft.
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(second.isFinishing());
        assertNull(DraftManager.getDraft("q2001"));
    }

    /** Without the question the page can't be built (the caller must pass gameId and question_id). */
    @Test(expected = IllegalArgumentException.class)
    public void questionIdRequired() {
        // Only gameId is given, so starting the page must throw IllegalArgumentException.
        TestApp.start(AnswerActivity.class, TestApp.intent(AnswerActivity.class).putExtra("gameId", "1"));
    }
}
