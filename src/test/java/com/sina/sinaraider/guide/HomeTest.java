/*
 * Covers three paths: the single-game home page in MainActivity, the guide-video path from the
 * home page to the landscape player, and GameAttentionActivity's scan of installed packages.
 * Screens are started by hand from the intents earlier screens started. Each step waits for text
 * that the test server's answers put on screen. The scan tests register packages with
 * Robolectric's package manager and clear the local follow list first, so what the scan lists and
 * follows depends only on each test's own setup.
 */
package com.sina.sinaraider.guide;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.guide.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderVideoListActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 58-60: the single-game home page, guide videos, the installed-game scan. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // Gets the server before the first test opens a screen that sends it requests.
        TestServer.get();
    }

    /** As the start page opens it; the single-game tab is the first one shown. */
    static MainActivity home() {
        MainActivity home = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waiting for the first guide's title means the single_game answer is on screen before the
        // caller taps or counts requests.
        until(shows(home, "第三章全收集攻略"));
        return home;
    }

    @Test
    public void singleGameHome() {
        // The mark comes before home(), so the single_game request sent at start-up is counted.
        int mark = mark();
        MainActivity home = home();
        assertEquals("1", sent(mark, "single_game").get(0).param("gameId"));
        assertNotNull(text(home, "五一限时活动"));

        // Each tap is followed by next, which pops that tap's started intent. Game id 1 from
        // single_game is passed on to both the classify list and search.
        tap(text(home, "第三章全收集攻略"));
        Intent raider = next(home);
        assertEquals(RaiderDetailActivity.class.getName(), target(raider));
        assertEquals("r5001", raider.getStringExtra("news_detail_newsid"));
        tap(text(home, "新手入门"));
        Intent classify = next(home);
        assertEquals(RaiderClassfyContentListActivity.class.getName(), target(classify));
        assertEquals("新手入门", classify.getStringExtra("classfy_title"));
        assertEquals("1", classify.getStringExtra("classfy_gameid"));
        TestApp.tap(home.findViewById(R.id.search_input_bar));
        Intent search = next(home);
        assertEquals(SearchActivity.class.getName(), target(search));
        assertEquals("1", search.getStringExtra("search_game_related_game_id"));
    }

    @Test
    public void guideVideos() {
        MainActivity home = home();
        TestApp.tap(home.findViewById(R.id.more_video));
        Intent list = next(home);
        assertEquals(RaiderVideoListActivity.class.getName(), target(list));
        // The list intent is only recorded when the home page starts it, so it is started here by
        // hand.
        RaiderVideoListActivity videos = start(RaiderVideoListActivity.class, list);
        until(shows(videos, "首领战实况"));
        tap(text(videos, "首领战实况"));
        Intent guide = next(videos);
        assertEquals("v1", guide.getStringExtra("news_detail_newsid"));

        // The guide page's body arrives as HTML data, so the wait is for the first
        // loadDataWithBaseURL on its WebView.
        final RaiderDetailActivity page = start(RaiderDetailActivity.class, guide);
        final WebView web = (WebView) page.findViewById(R.id.news_detail_content_webview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        // Takes the first href holding SNVideoTag from the HTML. An href attribute carries & as
        // &amp;, so it is unescaped before the URL goes to the WebViewClient.
        Matcher link = Pattern.compile("href=\"([^\"]*SNVideoTag[^\"]*)\"")
                .matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        tapLink(web, link.group(1).replace("&amp;", "&"));
        Intent play = next(page);
        assertEquals(SinaGameVideoLandscapeActivity.class.getName(), target(play));
        // The play URL must be the test server's own base URL plus video/boss.mp4, so the link
        // resolves against that server.
        String url = TestServer.get().getUrl() + "video/boss.mp4";
        assertEquals(url, play.getStringExtra("playUrl"));

        SinaGameVideoLandscapeActivity player = start(SinaGameVideoLandscapeActivity.class, play);
        // The player's VideoView is the first child of the content view; its shadow records the
        // URI it was given and that playback was started.
        ShadowVideoView video = shadowOf((VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    static void install(String packageName) {
        // A PackageInfo with only a package name is enough for the shadow package manager to list
        // the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Neither known game followed (without a login only the local list changes). */
    static void unfollowAll() {
        for (String id : new String[] {"1", "2"}) {
            GameDetailModel game = new GameDetailModel();
            game.setGameId(id);
            // Ids 1 and 2 cover both games the scan can find.
            GameAttentionManager.getInstance().requestToUnAttentionGame(game, null);
        }
        // Idling the main looper lets any work the unfollow calls posted finish before the test
        // installs and scans.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened from the personal centre's "manage", the scan starts over. */
    static GameAttentionActivity scan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameAttentionActivity.class)
                .putExtra("onManage", true);
        final GameAttentionActivity page = start(GameAttentionActivity.class, intent);
        // Tapping the round progress bar starts the scan. The wait then holds until tv_scan shows
        // the text it gets once the scan has finished.
        TestApp.tap(page.findViewById(R.id.roundProgressBar));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "重新扫描".equals(textOf(page, R.id.tv_scan));
            }
        });
        return page;
    }

    @Test
    public void scanAndFollowInstalledGames() {
        // Unfollowing first keeps follows left by other tests from changing the cards or the
        // checks below.
        unfollowAll();
        install("com.example.xinghai.hd");
        install("com.example.fangkuai");
        GameAttentionActivity page = scan();
        // The count line is the scan_num_text string followed by the number found; two packages
        // were installed, so 2 is appended.
        assertEquals(page.getString(R.string.scan_num_text) + 2, textOf(page, R.id.tv_scan_num));
        assertNotNull(text(page, "方块农场"));
        // The follow button is looked up inside the card that holds the game's title, so the right
        // game's button is tapped.
        View card = (View) text(page, "星海远征").getParent();
        TestApp.tap(card.findViewById(R.id.attend_image));
        until(toastIs("关注游戏成功"));
        // Game 1 is followed after the tap; game 2 was found but not tapped, so it stays
        // unfollowed.
        assertTrue(GameAttentionManager.getInstance().hasAttentionGameById("1"));
        assertFalse(GameAttentionManager.getInstance().hasAttentionGameById("2"));
    }

    /** With no known game installed, the page offers to find one through search. */
    @Test
    public void scanFindingNothingOffersSearch() {
        // No package is installed in this test, so the scan finds no known game.
        GameAttentionActivity page = scan();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_to_search).getVisibility());
        TestApp.tap(page.findViewById(R.id.tv_to_search));
        Intent search = next(page);
        assertEquals(SearchActivity.class.getName(), target(search));
        assertTrue(search.getBooleanExtra("need_search_game", false));
    }
}
