/*
 * Robolectric tests of the per-game screens: game detail, the game hub, its guides by category and
 * the game's Q&A list. Helpers from TestApp and Ui drive one pattern: take a request mark, tap,
 * wait until the UI or the server log changes, then read the requests recorded against that mark.
 * hub() and qaList() open their pages with the extras their callers put and wait for known
 * content, so tests start from a loaded page. Following needs a login, and logout after each test
 * keeps login state from leaking between tests.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandinServer;

/** Jobs 54-57: game detail, game hub, guides by category, a game's Q&A list. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void logout() {
        TestApp.logout();
    }

    static void confirmDialog() {
        // Takes the most recently created AlertDialog, requires it to be showing, presses its
        // positive button and idles so the button's handler finishes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TestApp.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RaiderMashUpDetailActivity hub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderMashUpDetailActivity.class)
                .putExtra("gameId", "1").putExtra("gameTitle", "星海远征");
        RaiderMashUpDetailActivity activity = start(RaiderMashUpDetailActivity.class, intent);
        // Waits for a known guide title so the hub's content has loaded before the caller taps
        // anything.
        until(shows(activity, "第三章全收集攻略"));
        return activity;
    }

    @Test
    public void gameDetail() {
        // Following the game needs a logged-in user.
        TestApp.login();
        // as the game hub opens it from the game's name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra("gameId", "1").putExtra("from", "juhe_recommend");
        final GameDetailActivity activity = start(GameDetailActivity.class, intent);
        until(shows(activity, "星海远征"));
        TextView title = text(activity, "星海远征");
        // A nonzero size shows the title has been laid out, not only added to the view tree.
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        assertNotNull(text(activity, "驾驶飞船探索星海，收集伙伴，挑战首领。"));
        assertNotNull(text(activity, "画面精美\n剧情丰富"));

        final TextView follow = (TextView) activity.findViewById(R.id.game_detail_collect);
        // The follow state is read first, since it may already be set; every check below depends
        // on it, e.g. followed=true expects type "0", the toast "已取消关注" and the label "关注"
        // afterwards.
        boolean followed = GameAttentionManager.getInstance().hasAttentionGameById("1");
        assertEquals(followed ? "取消关注" : "关注", follow.getText().toString());
        // Taken before the tap, so only requests sent from here on are checked.
        int mark = mark();
        TestApp.tap(follow);
        until(wasSent(mark, "game_attention"));
        StandinServer.Request sent = sent(mark, "game_attention").get(0);
        assertEquals("1", sent.param("gameIds"));
        assertEquals(followed ? "0" : "1", sent.param("type"));
        until(toastIs(followed ? "已取消关注" : "关注成功"));
        assertEquals(followed ? "关注" : "取消关注", follow.getText().toString());
        // The manager's state flips as well, so the change is kept beyond the button label.
        assertEquals(!followed, GameAttentionManager.getInstance().hasAttentionGameById("1"));

        TestApp.tap(activity.findViewById(R.id.iv_zoom_game));
        assertEquals("com.sina.sinaraider.activity.ImageBrowseActivity", target(next(activity)));
        TestApp.tap(activity.findViewById(R.id.share_img));
        assertEquals("分享功能暂不可用", toast());
    }

    @Test
    public void gameHub() {
        TestApp.login();
        RaiderMashUpDetailActivity activity = hub();
        int mark = mark();
        TestApp.tap(activity.findViewById(R.id.tv_attend));
        // The hub asks for confirmation before it sends a follow.
        confirmDialog();
        until(toastIs("关注成功"));
        assertEquals("1", sent(mark, "game_attention").get(0).param("gameIds"));
        assertEquals("已关注", textOf(activity, R.id.tv_attend));

        TestApp.tap(activity.findViewById(R.id.btn_answer_square));
        Intent qa = next(activity);
        assertEquals(QaListForGameActivity.class.getName(), target(qa));
        // The Q&A page gets the game id in the classfy_gameid extra, the same key qaList() uses.
        assertEquals("1", qa.getStringExtra("classfy_gameid"));
        tap(text(activity, "第三章全收集攻略"));
        Intent raider = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), target(raider));
        assertEquals("r5001", raider.getStringExtra("news_detail_newsid"));
        TestApp.tap(activity.findViewById(R.id.tv_game_name));
        assertEquals(GameDetailActivity.class.getName(), target(next(activity)));
    }

    /** Following from the hub asks for a login first and sends nothing. */
    @Test
    public void hubFollowNeedsLogin() {
        // Logs out explicitly so the follow tap has no user.
        TestApp.logout();
        RaiderMashUpDetailActivity activity = hub();
        String shown = textOf(activity, R.id.tv_attend);
        int mark = mark();
        TestApp.tap(activity.findViewById(R.id.tv_attend));
        confirmDialog();
        assertEquals(LoginActivity.class.getName(), target(next(activity)));
        // settle and awaitEarlierRequests give any request the tap might have queued time to reach
        // the server, so the empty list below is not a timing gap.
        settle();
        awaitEarlierRequests();
        assertTrue(sent(mark, "game_attention").isEmpty());
        // The follow label is unchanged after the tap that asked for a login.
        assertEquals(shown, textOf(activity, R.id.tv_attend));
    }

    @Test
    public void guidesByCategory() {
        RaiderMashUpDetailActivity hubPage = hub();
        tap(text(hubPage, "新手入门"));
        Intent intent = next(hubPage);
        assertEquals(RaiderClassfyContentListActivity.class.getName(), target(intent));
        // The category reaches the list page as a serialized RaiderClassifyModel, not as separate
        // ids.
        assertTrue(intent.getSerializableExtra("classfy_model") instanceof RaiderClassifyModel);

        // Taken before the page starts so the tab requests it sends on loading are captured.
        int mark = mark();
        RaiderClassfyContentListActivity activity = start(RaiderClassfyContentListActivity.class, intent);
        until(shows(activity, "首领战打法详解"));
        assertNotNull(text(activity, "操作说明"));
        assertNotNull(text(activity, "职业选择"));
        // the pager builds its neighbour page too, so the shown tab's request may come second
        List<String> classIds = new ArrayList<String>();
        for (StandinServer.Request request : sent(mark, "raider_classify_content")) {
            classIds.add(request.param("classId"));
        }
        assertTrue(classIds.contains("c11"));
        tap(text(activity, "首领战打法详解"));
        Intent raider = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), target(raider));
        assertEquals("r5002", raider.getStringExtra("news_detail_newsid"));
        TestApp.tap(activity.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), target(next(activity)));
    }

    static QaListForGameActivity qaList() {
        // as QaListForGameActivity.start puts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaListForGameActivity.class)
                .putExtra("classfy_gameid", "1").putExtra("qa_gametitle", "星海远征");
        QaListForGameActivity activity = start(QaListForGameActivity.class, intent);
        until(shows(activity, "伙伴好感度怎么快速提升？"));
        return activity;
    }

    @Test
    public void gameQaList() {
        int mark = mark();
        QaListForGameActivity activity = qaList();
        // The list request carries the game id as gids, taken from the classfy_gameid extra.
        assertEquals("1", sent(mark, "qa_list").get(0).param("gids"));
        assertNotNull(text(activity, "第三章的隐藏宝箱怎么拿？"));
        tap(text(activity, "前期主角带什么装备好？"));
        Intent question = next(activity);
        assertEquals(QuestionDetailActivity.class.getName(), target(question));
        assertEquals("q2002", question.getStringExtra("id"));

        TestApp.tap(activity.findViewById(R.id.search_input_bar));
        Intent search = next(activity);
        assertEquals(SearchActivity.class.getName(), target(search));
        // The search is started with type 2 and the same game id the list was opened with.
        assertEquals(2, search.getIntExtra("search_type", 0));
        assertEquals("1", search.getStringExtra("search_game_related_game_id"));
        TestApp.tap(activity.findViewById(R.id.iv_questions));
        assertEquals(AskActivity.class.getName(), target(next(activity)));
    }

    /** A short page ends paging; pulling from the top reloads page 1. */
    @Test
    public void qaListPaging() {
        QaListForGameActivity activity = qaList();
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) activity.findViewById(R.id.listview_qa_list);
        int mark = mark();
        // After both pulls exactly one qa_list request is recorded and it asks for page 1, so the
        // first page was short enough that no next page was requested.
        pull(list, true);
        pull(list, false);
        until(wasSent(mark, "qa_list"));
        assertEquals("1", sent(mark, "qa_list").get(0).param("page"));
        assertEquals(1, sent(mark, "qa_list").size());
    }

    /** The game's list is kept in its local store. */
    @Test
    public void qaListCachedInStore() {
        qaList();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Opens the store at the path DBConstant builds for game "1", and closes it in
                // finally so each poll releases it.
                Db4oStore store = new Db4oStore(DBConstant.QA_SINGLE_LIST_DB_NAME.getPath(new String[] {"1"})).open();
                try {
                    // Polls until at least one QAListModel has been saved in the store.
                    return !store.queryAll(QAListModel.class).isEmpty();
                } finally {
                    store.close();
                }
            }
        });
    }
}
