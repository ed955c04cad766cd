/*
 * Checks SearchActivity against the test server. A keyword sends a guide search and a question
 * search, shown in two tabs. A blank keyword is stopped before any request. A game search lists
 * games that open their detail page. Each search is kept in SearchHistoryManager's list, which a
 * later screen shows, replays, deletes one by one or clears. Searches run through the keyboard's
 * search action, and results are awaited by their text on screen or by requests recorded since a
 * mark.
 */
package com.sina.sinaraider.guide;

import static com.sina.sinaraider.TestApp.*;
import static com.sina.sinaraider.guide.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.support.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.StandinServer;

/** Jobs 61-62: search by keyword and the search history; blank input is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** As the single-game home page's search bar opens it. */
    static SearchActivity open() {
        // The extras tie the search to game 1 as the home page's bar does; from 2 and search_type
        // 1 are passed as they stand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("from", 2).putExtra("search_type", 1)
                .putExtra("search_game_related_game", "星海远征").putExtra("search_game_related_game_id", "1");
        return start(SearchActivity.class, intent);
    }

    /** Types the keyword and presses the keyboard's search key. */
    static void search(SearchActivity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH reaches the field's editor-action listener, just
        // as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs what the search posted, so its toast or history record is in
        // place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Callable<Boolean> historyHolds(final int size) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Reads the shared SearchHistoryManager instance, so the count covers records
                // saved by any screen, not only the current one.
                return SearchHistoryManager.getInstance().getRecords().size() == size;
            }
        };
    }

    @Test
    public void searchByKeyword() {
        SearchActivity activity = open();
        // The mark is taken after opening, so only the keyword's searches are counted.
        int mark = mark();
        search(activity, "宝箱");
        until(shows(activity, "首领战打法详解"));
        // the question search goes out beside the guides' and may reach the server after it
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (StandinServer.Request r : sent(mark, "search")) {
                    if ("question".equals(r.param("type"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        StandinServer.Request questions = null;
        StandinServer.Request raiders = null;
        // Every search request since the mark must carry the keyword. The request with type
        // question and the one with gameId 1 are told apart here, and both must exist.
        for (StandinServer.Request r : sent(mark, "search")) {
            assertEquals("宝箱", r.param("keyword"));
            if ("question".equals(r.param("type"))) {
                questions = r;
            } else if ("1".equals(r.param("gameId"))) {
                raiders = r;
            }
        }
        assertNotNull(questions);
        assertNotNull(raiders);
        tap(text(activity, "首领战打法详解"));
        Intent raider = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), target(raider));
        assertEquals("r5002", raider.getStringExtra("news_detail_newsid"));
        // A result opened from search passes from=search to the page it opens.
        assertEquals("search", raider.getStringExtra("from"));

        TestApp.tap(activity.findViewById(R.id.tab_question));
        // the question search answers on its own; the tab shows it once it is in
        until(shows(activity, "第三章的隐藏宝箱怎么拿？"));
        tap(text(activity, "第三章的隐藏宝箱怎么拿？"));
        Intent question = next(activity);
        assertEquals(QuestionDetailActivity.class.getName(), target(question));
        assertEquals("q2001", question.getStringExtra("id"));
        assertEquals("search", question.getStringExtra("from"));
    }

    /** A blank search is refused with its toast, the box emptied, nothing sent or saved. */
    @Test
    public void blankSearchRefused() {
        SearchActivity activity = open();
        int mark = mark();
        // The record count is read before the blank search, so it can be compared afterwards
        // whatever earlier tests left.
        int saved = SearchHistoryManager.getInstance().getRecords().size();
        search(activity, "   ");
        assertEquals("请输入搜索内容", toast());
        assertEquals("", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        // Settling and then waiting for earlier requests gives a search request time to be
        // recorded, so the empty check below would catch one.
        settle();
        awaitEarlierRequests();
        assertTrue(sent(mark, "search").isEmpty());
        assertEquals(saved, SearchHistoryManager.getInstance().getRecords().size());
    }

    /** Opened from the game scan's "add a game", the games found are listed and open their page. */
    @Test
    public void gamesFound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("need_search_game", true);
        SearchActivity activity = start(SearchActivity.class, intent);
        search(activity, "星海");
        until(shows(activity, "方块农场"));
        tap(text(activity, "方块农场"));
        Intent game = next(activity);
        assertEquals(GameDetailActivity.class.getName(), target(game));
        assertEquals("2", game.getStringExtra("gameId"));
    }

    @Test
    public void searchHistory() {
        // Cleared first, since the shared instance would otherwise still hold earlier tests'
        // searches.
        SearchHistoryManager.getInstance().clearAll();
        SearchActivity first = open();
        search(first, "宝箱");
        search(first, "首领");
        until(historyHolds(2));
        // Finishing the first screen means the next screen's rows come from the stored history,
        // not from this screen.
        first.finish();

        final SearchActivity activity = open();
        until(shows(activity, "首领"));
        assertNotNull(text(activity, "宝箱"));
        int mark = mark();
        tap(text(activity, "宝箱"));
        // Tapping a history row fills the box with its keyword and sends a search with it.
        assertEquals("宝箱", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        until(wasSent(mark, "search"));
        assertEquals("宝箱", sent(mark, "search").get(0).param("keyword"));

        final SearchActivity again = open();
        until(shows(again, "首领"));
        // The delete button is looked up inside the row holding that keyword, so only that record
        // goes: two records become one.
        TestApp.tap(((View) text(again, "首领").getParent()).findViewById(R.id.delete));
        until(historyHolds(1));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, "首领") == null;
            }
        });
        // Clearing all raises an AlertDialog, and its positive button must be pressed before the
        // count drops to zero.
        tap(text(again, "清空搜索历史"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TestApp.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        until(historyHolds(0));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, "宝箱") == null;
            }
        });
    }
}
