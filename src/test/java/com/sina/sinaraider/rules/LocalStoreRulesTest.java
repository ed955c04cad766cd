package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.request.process.DraftManager;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.returnmodel.QADraftModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the app keeps on the device: search history, drafts, followed games. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static void search(String keyword) {
        SearchHistoryModel record = new SearchHistoryModel();
        record.setRecordName(keyword);
        record.setRecordTime(System.currentTimeMillis());
        SearchHistoryManager.getInstance().saveRecord(record);
    }

    private static List<String> history() {
        List<String> names = new ArrayList<String>();
        for (SearchHistoryModel record : SearchHistoryManager.getInstance().getRecords()) {
            names.add(record.getRecordName());
        }
        return names;
    }

    @Test
    public void searchHistoryIsNewestFirstOnePerKeywordAtMostTen() {
        for (int i = 1; i <= 11; i++) {
            search("k" + i);
        }
        search("k5");
        List<String> names = history();
        assertEquals(10, names.size());
        assertEquals("k5", names.get(0));
        assertEquals("k11", names.get(1));
        assertEquals("k2", names.get(9)); // k1 was dropped, k5 is not kept twice
        assertEquals(names.indexOf("k5"), names.lastIndexOf("k5"));

        SearchHistoryModel k11 = new SearchHistoryModel();
        k11.setRecordName("k11");
        SearchHistoryManager.getInstance().delete(k11);
        assertEquals("k10", history().get(1));
        assertEquals(9, history().size());

        SearchHistoryManager.getInstance().clearAll();
        assertTrue(history().isEmpty());
    }

    @Test
    public void draftIsKeptPerIdReplacedAndDiscarded() {
        QADraftModel draft = new QADraftModel();
        draft.setAbsId("q1");
        draft.setHtmlText("first");
        DraftManager.saveDraft(draft);
        draft.setHtmlText("second<img src=\"file:///a.jpg\" alt=\"IMG_0\">");
        draft.setGameId("7");
        DraftManager.saveDraft(draft);
        QADraftModel other = new QADraftModel();
        other.setAbsId("question_draft_id");
        other.setHtmlText("new question");
        DraftManager.saveDraft(other);

        QADraftModel restored = DraftManager.getDraft("q1");
        assertEquals("second<img src=\"file:///a.jpg\" alt=\"IMG_0\">", restored.getHtmlText());
        assertEquals("7", restored.getGameId());
        assertEquals("new question", DraftManager.getDraft("question_draft_id").getHtmlText());

        DraftManager.deleteDraft("q1");
        assertNull(DraftManager.getDraft("q1"));
        assertEquals("new question", DraftManager.getDraft("question_draft_id").getHtmlText());
        DraftManager.deleteDraft("question_draft_id");
    }

    private static RaidersHomeGameModel game(String id) {
        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setAbsId(id);
        game.setAbstitle("game " + id);
        return game;
    }

    private static List<String> ids(List<RaidersHomeGameModel> games) {
        List<String> ids = new ArrayList<String>();
        for (RaidersHomeGameModel game : games) {
            ids.add(game.getAbsId());
        }
        return ids;
    }

    @Test
    public void followedGamesAreNewestFirstAndKeptInTheStore() {
        final GameAttentionManager manager = GameAttentionManager.getInstance();
        final List<List<RaidersHomeGameModel>> answers = new ArrayList<List<RaidersHomeGameModel>>();
        GameListCallback callback = new GameListCallback() {
            public void onSuccess(List<RaidersHomeGameModel> list) {
                answers.add(list);
            }

            public void onFailure() {
                throw new AssertionError("follow failed");
            }
        };
        manager.requestToAttentionGame(game("901"), callback);
        manager.requestToAttentionGame(game("902"), callback);
        manager.requestToAttentionGame(game("901"), callback);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() == 3;
            }
        });
        List<String> followed = ids(manager.getSortedAttentionListByMyself());
        assertEquals("901", followed.get(0));
        assertEquals("902", followed.get(1));
        assertEquals(0, followed.lastIndexOf("901"));

        // read back from the store, as a restarted app does
        manager.initialize();
        assertEquals(followed, ids(manager.getSortedAttentionListByMyself()));
        assertTrue(manager.hasAttentionGameById("902"));

        com.sina.sinaraider.returnmodel.GameDetailModel detail = new com.sina.sinaraider.returnmodel.GameDetailModel();
        detail.setGameId("902");
        manager.requestToUnAttentionGame(detail, callback);
        detail.setGameId("901");
        manager.requestToUnAttentionGame(detail, callback);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() == 5;
            }
        });
        manager.initialize();
        assertFalse(manager.hasAttentionGameById("902"));
        assertFalse(manager.hasAttentionGameById("901"));
    }
}
