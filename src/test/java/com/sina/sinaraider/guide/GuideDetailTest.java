/*
 * Drives RaiderDetailActivity through Robolectric against the shared test server. Each test opens
 * a guide from an intent built like the home page's and waits for its comment count to show. It
 * then taps the page's links or buttons and checks the next started activity, the toast, or the
 * requests recorded since a mark. Marks are taken just before the step under test, so the guide's
 * own loading requests are not counted. Login state is set per test and undone after each one, and
 * the helpers for views, waits and page links come from Ui and TestApp.
 */
package com.sina.sinaraider.guide;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.guide.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandinServer;

/** Jobs 50-53: read, vote, collect and share a guide; the login gate and paging they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GuideDetailTest {
    /**
     * Base of the links the tests hand to the page's WebViewClient; each link is this prefix plus
     * a tag such as an image id, a vote or a question path.
     */
    static final String PAGE = "file:///android_asset/sinaraider/";

    @BeforeClass
    public static void server() {
        // Gets the server before any test of the class runs, ahead of the first page that sends it
        // requests.
        TestServer.get();
    }

    @After
    public void logout() {
        // Runs after every test, so a login made in one test does not decide the login gate in the
        // next.
        TestApp.logout();
    }

    /** As RaiderDetailActivity.start puts it, from the single-game home page. */
    static Intent guide(String newsId) {
        // Game id 1 and from=game_zone match the single-game home page; the tests vary only the
        // news id.
        return new Intent(RuntimeEnvironment.getApplication(), RaiderDetailActivity.class)
                .putExtra("news_detail_newsid", newsId).putExtra("gameid", "1")
                .putExtra("gametitle", "星海远征").putExtra("from", "game_zone");
    }

    static RaiderDetailActivity open() {
        // The default guide, r5001, shows a count of 2 once loaded, which is short of a full
        // comment page.
        return open("r5001", "2");
    }

    /** The guide, once its comment count is shown. */
    static RaiderDetailActivity open(String newsId, final String comments) {
        final RaiderDetailActivity activity = start(RaiderDetailActivity.class, guide(newsId));
        // Waiting on the shown count means the guide and its comments have been answered before
        // the test taps anything.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return comments.equals(textOf(activity, R.id.tv_comment_num));
            }
        });
        return activity;
    }

    static WebView page(Activity activity) {
        return (WebView) activity.findViewById(R.id.news_detail_content_webview);
    }

    @Test
    public void readGuide() {
        // The mark comes before open, so the raider_detail request sent while opening is among
        // those counted.
        int mark = mark();
        RaiderDetailActivity activity = open();
        assertEquals("r5001", sent(mark, "raider_detail").get(0).param("newsid"));
        // The guide body is loaded as HTML data with a base URL, so its text is checked in the
        // last data the shadow WebView was handed.
        String html = shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("第三章全收集攻略"));
        assertTrue(html.contains("第二个宝箱在瀑布后的山洞里"));
        assertNotNull(text(activity, "很有用，谢谢！"));
        assertNotNull(text(activity, "夜行的猫"));

        // Each link goes to the page's WebViewClient, and next pops the activity that tap started,
        // so every assertion sees only its own tap's intent.
        tapLink(page(activity), PAGE + "?SNImgTag=ImageID_1");
        Intent images = next(activity);
        assertEquals(ImageBrowseActivity.class.getName(), target(images));
        tapLink(page(activity), PAGE + "RecommendTagAID_1");
        Intent related = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), target(related));
        assertEquals("r5003", related.getStringExtra("news_detail_newsid"));
        tapLink(page(activity), PAGE + "question/info/q2001");
        assertEquals("q2001", next(activity).getStringExtra("id"));
    }

    @Test
    public void voteGuide() {
        TestApp.login();
        RaiderDetailActivity activity = open();
        // Taken after the page has loaded, so only the vote's requests are counted.
        int mark = mark();
        tapLink(page(activity), PAGE + "?SNzancai=zan");
        until(toastIs("已点赞"));
        // get(0) is the first praise request since the mark; it carries the guide's id, type 1 for
        // a new vote, and a guid.
        StandinServer.Request praise = sent(mark, "praise").get(0);
        assertEquals("r5001", praise.param("newsid"));
        assertEquals("1", praise.param("type"));
        assertNotNull(praise.param("guid"));
    }

    @Test
    public void collectGuide() {
        TestApp.login();
        final RaiderDetailActivity activity = open();
        int mark = mark();
        TestApp.tap(activity.findViewById(R.id.collect));
        until(toastIs("操作成功"));
        StandinServer.Request collect = sent(mark, "raider_collect").get(0);
        assertEquals("r5001", collect.param("newsid"));
        assertEquals("1", collect.param("type"));
        assertTrue(activity.findViewById(R.id.collect).isSelected());

        // A second tap on the now-selected button undoes the collect. mark + 1 skips the first
        // tap's request, and the test counts on it being the only request in between, so get(0) is
        // the second tap's, with type 0.
        TestApp.tap(activity.findViewById(R.id.collect));
        until(wasSent(mark + 1, "raider_collect"));
        assertEquals("0", sent(mark + 1, "raider_collect").get(0).param("type"));
        // The selection is cleared only after the reply, so it is waited for rather than asserted
        // at once.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.findViewById(R.id.collect).isSelected();
            }
        });
    }

    @Test
    public void shareGuide() {
        RaiderDetailActivity activity = open();
        TestApp.tap(activity.findViewById(R.id.share));
        // The toast is read straight after the tap with no wait, so it must be shown during the
        // tap itself.
        assertEquals("分享功能暂不可用", toast());
    }

    /** 53 to 27: the comment bar opens an empty comment; "写评论…" is only its hint. */
    @Test
    public void commentBarOpensAnEmptyComment() {
        RaiderDetailActivity activity = open();
        TestApp.tap(activity.findViewById(R.id.comment_input_bar));
        // An empty string, not null, is expected: the extra is set even though nothing was typed.
        assertEquals("", next(activity).getStringExtra("send_comment_content"));
    }

    /** 75: the text size chosen in the settings sizes the guide's text. */
    @Test
    public void chosenTextSizeSizesTheGuide() {
        TextSettingActivity setting = start(TextSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextSettingActivity.class));
        // The size is picked before the guide opens, so the page built afterwards carries it in
        // its HTML.
        TestApp.tap(text(setting, "大"));
        String html = shadowOf(page(open())).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("font-size:18px"));
    }

    /** The guide being read is reopened at its place when the app starts again within the hour. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void guideBeingReadReopensOnStart() {
        final RaiderDetailActivity activity = open();
        // The qualifiers give a 200dp-high screen, so the list is taller than the window and an
        // 80-pixel scroll can move it.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.raider_detail_list)).getRefreshableView();
        list.scrollListBy(80);
        // Idling the main looper lets the scroll's callbacks run before the stored position is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();
        // Two values must be stored before a restart can reopen the guide: a scroll offset over 50
        // (of the 80 scrolled) and the guide's news id.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return PrefUtils.getInt(activity, PrefConstant.PREF_RAIDER_SCROLL, PrefConstant.KEY_SCROLL_Y, 0) > 50
                        && PrefUtils.getString(activity, PrefConstant.PREF_RAIDER_SCROLL, PrefConstant.KEY_NEWS_ID, null) != null;
            }
        });
        // A new MainActivity stands for the app starting again; the first activity it starts must
        // be this guide, with the stored offset in news_detail_position.
        MainActivity main = start(MainActivity.class, new Intent(activity, MainActivity.class));
        Intent reopened = next(main);
        assertEquals(RaiderDetailActivity.class.getName(), target(reopened));
        assertEquals("r5001", reopened.getStringExtra("news_detail_newsid"));
        assertTrue(reopened.getIntExtra("news_detail_position", 0) > 50);
    }

    /** Voting and collecting ask for a login first and send nothing. */
    @Test
    public void loggedOutVoteAndCollectOpenLogin() {
        // Logs out explicitly rather than relying on the previous test's cleanup.
        TestApp.logout();
        RaiderDetailActivity activity = open();
        // The mark is taken after opening, so any praise or raider_collect request counted could
        // only come from the taps.
        int mark = mark();
        tapLink(page(activity), PAGE + "?SNzancai=zan");
        assertEquals(LoginActivity.class.getName(), target(next(activity)));
        tap(activity.findViewById(R.id.collect));
        assertEquals(LoginActivity.class.getName(), target(next(activity)));
        // a request sent after the taps has been answered: one they had sent would be in by now
        TestApp.login();
        assertTrue(sent(mark, "praise").isEmpty());
        assertTrue(sent(mark, "raider_collect").isEmpty());
    }

    /** A vote already selected ("#select") is withdrawn: action 0. */
    @Test
    public void selectedVoteIsWithdrawn() {
        TestApp.login();
        RaiderDetailActivity activity = open();
        int mark = mark();
        // The #select fragment marks the down-vote as already chosen, so tapping it sends type 0
        // on the cai action instead of a new vote.
        tapLink(page(activity), PAGE + "?SNzancai=cai#select");
        until(toastIs("已踩"));
        assertEquals("0", sent(mark, "cai").get(0).param("type"));
    }

    /** The comments came back short of a page: pulling from the end asks for nothing more. */
    @Test
    public void shortCommentPageEndsPaging() {
        RaiderDetailActivity activity = open();
        int mark = mark();
        // true pulls from the list's end; the default guide's two comments already came back short
        // of a page.
        pull((PullToRefreshBase<?>) activity.findViewById(R.id.raider_detail_list), true);
        // Once earlier requests are done, a comment_list request from the pull would already be
        // recorded if one had been sent.
        TestApp.awaitEarlierRequests();
        assertTrue(sent(mark, "comment_list").isEmpty());
    }

    /** A login fetches the guide again, and its comments from page 1, short page or not. */
    @Test
    public void loginReloadsTheComments() {
        open();
        int mark = mark();
        // Logging in is the only step after the mark, so the comment_list request checked is the
        // reload it triggers. It asks for page 1 even though the first load was a short page.
        TestApp.login();
        until(wasSent(mark, "comment_list"));
        assertEquals("1", sent(mark, "comment_list").get(0).param("page"));
    }

    /** A full first page, one row without an author: a comment posted here does not stop paging. */
    @Test
    public void postedCommentKeepsPaging() {
        TestApp.login();
        // r5002 shows 25 comments, a full first page, so asking for page 2 stays possible.
        RaiderDetailActivity activity = open("r5002", "25");
        assertNotNull(text(activity, "第1条评论"));
        TestApp.tap(activity.findViewById(R.id.comment_input_bar));
        // Logged in, the bar starts the editor for a result, so its intent is taken from the
        // started-for-result queue and started by hand.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        SendCommentActivity send = start(SendCommentActivity.class, editor);
        ((EditText) send.findViewById(R.id.sendcomment_pop_edit)).setText("收藏了");
        TestApp.tap(send.findViewById(R.id.sendcomment_pop_send_button));
        confirm();
        until(toastIs("评论成功"));
        // Robolectric does not pass the editor's result back by itself, so it is handed to the
        // guide with request code 11202 and the editor's result intent; the count then goes from
        // 25 to 26.
        shadowOf(activity).receiveResult(editor, 11202, shadowOf(send).getResultIntent());
        assertEquals("26", textOf(activity, R.id.tv_comment_num));
        int mark = mark();
        // After the post, pulling from the end still asks for page 2: the extra comment does not
        // end paging.
        pull((PullToRefreshBase<?>) activity.findViewById(R.id.raider_detail_list), true);
        until(wasSent(mark, "comment_list"));
        assertEquals("2", sent(mark, "comment_list").get(0).param("page"));
    }
}
