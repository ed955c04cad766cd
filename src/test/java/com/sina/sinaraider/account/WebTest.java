/*
 * Robolectric tests of deep links and in-app web pages. follow() hands a VIEW intent to AppLink,
 * requires AppLink to finish, and returns the activity it started or null. opens() adds checks of
 * the target class, the "app_link" action and one string extra. deepLinks covers each jump path, a
 * different host and links without an id. The remaining tests drive WebBrowserActivity and
 * WebDetailActivity: back from a linked page goes to MainActivity, the WebViewClient's URL hook
 * handles rank and QQ links before loading others, and the help page loads a raw resource.
 */
package com.sina.sinaraider.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.sinagameapplink.AppLink;
import com.sina.sinaraider.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 76 (web pages) and the deep links AppLink opens. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        AppLink a = Robolectric.buildActivity(AppLink.class, view).setup().get();
        // AppLink must finish even when it opens nothing; the null cases in deepLinks rely on
        // this.
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static void opens(String link, Class<?> page, String extra, String value) {
        Intent next = follow(link);
        assertEquals(page.getName(), next.getComponent().getClassName());
        // Every target opened from a link must carry the action "app_link".
        assertEquals("app_link", next.getAction());
        // A null extra name skips the parameter check, for targets such as MainActivity that take
        // none.
        if (extra != null) {
            assertEquals(value, next.getStringExtra(extra));
        }
    }

    @Test
    public void deepLinks() {
        // The page is served by the test server; the full URL is passed as the id and must arrive
        // unchanged as web_url.
        String page = TestServer.get().getUrl() + "web/reward_rank.html";
        opens("sinaraider://jump/x/web?id=" + page, WebBrowserActivity.class, "web_url", page);
        opens("sinaraider://jump/x/question?id=q1", QuestionDetailActivity.class, "id", "q1");
        opens("sinaraider://jump/x/answer?id=a1", AnswerDetailActivity.class, "answer_id", "a1");
        opens("sinaraider://jump/x/raiders?id=r1", RaiderDetailActivity.class, "news_detail_newsid", "r1");
        opens("sinaraider://jump/x/game?id=1", GameDetailActivity.class, "gameId", "1");
        // A jump link with nothing after its second segment opens MainActivity with no extra
        // checked.
        opens("sinaraider://jump/x", MainActivity.class, null, null);
        // A host other than "jump" opens nothing.
        assertNull(follow("sinaraider://other/x/game?id=1"));
        // a link without its id opens nothing
        assertNull(follow("sinaraider://jump/x/question"));
        // "?id" with no value counts as a missing id as well.
        assertNull(follow("sinaraider://jump/x/question?id"));
    }

    @Test
    public void linkedPageReturnsToMain() {
        String url = TestServer.get().getUrl() + "web/reward_rank.html";
        WebBrowserActivity page = TestApp.start(WebBrowserActivity.class, follow("sinaraider://jump/x/web?id=" + url));
        // The page has loaded the URL carried by the link.
        assertEquals(url, LoginTest.lastUrl(page));
        // Back is sent straight to onKeyDown; for a page opened from a link, it starts
        // MainActivity and finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLinkHooks() {
        String url = TestServer.get().getUrl() + "web/reward_rank.html";
        Intent open = new Intent().putExtra("web_url", url).putExtra("web_title", "排行");
        WebBrowserActivity page = TestApp.start(WebBrowserActivity.class, open);
        WebView web = LoginTest.find(page.getWindow().getDecorView(), WebView.class);
        // The client's hook is called directly, so the handling of each link is tested without
        // real navigation.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a user's rank link: logged out, it asks for a login
        client.shouldOverrideUrlLoading(web, url + "?SRRankUid=u2");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // a QQ chat link without QQ installed: a toast, nothing opened
        client.shouldOverrideUrlLoading(web, url + "?SRServiceQQ=12345");
        // No activity started for the QQ link; only the toast checked next shows the result.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNotNull(TestApp.toast());
        // any other link loads in the page
        client.shouldOverrideUrlLoading(web, TestServer.get().getUrl() + "web/reward_intro.html");
        // Idling lets the queued load run before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestServer.get().getUrl() + "web/reward_intro.html", LoginTest.lastUrl(page));
        TestApp.tap(page.findViewById(R.id.tv_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpPage() {
        SettingActivity settings = TestApp.start(SettingActivity.class, null);
        TestApp.tap(settings.findViewById(R.id.rl_help));
        WebDetailActivity page = TestApp.start(WebDetailActivity.class, shadowOf(settings).getNextStartedActivity());
        // Help is a raw resource loaded through the android_res file URL, not a page from the
        // server.
        assertEquals("file:///android_res/raw/help.html", LoginTest.lastUrl(page));
        assertEquals(page.getString(R.string.util_help_title),
                ((TextView) page.findViewById(R.id.title_content)).getText().toString());
        TestApp.tap(page.findViewById(R.id.title_turn_return));
        assertTrue(page.isFinishing());
    }
}
