/*
 * Checks two device stores kept by singletons. Search history keeps one entry per keyword, newest
 * first. Followed games go through the server and are then read back after the manager reloads
 * from its store. Each test drives the managers directly, without screens, and waits for
 * asynchronous callbacks by counting them.
 */
package com.sina.sinaraider.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sina.sinaraider.TestApp;
import com.sina.sinaraider.TestServer;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** What the app keeps on the device: search history, followed games. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreRulesTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Saves one history record stamped with the current time, as a search would.
     */
    private static void search(String keyword) {
        SearchHistoryModel record = new SearchHistoryModel();
        record.setRecordName(keyword);
        record.setRecordTime(System.currentTimeMillis());
        SearchHistoryManager.getInstance().saveRecord(record);
    }

    /**
     * Reduces the stored records to their keywords, in the order the manager returns them.
     */
    private static List<String> history() {
        List<String> names = new ArrayList<String>();
        for (SearchHistoryModel record : SearchHistoryManager.getInstance().getRecords()) {
            names.add(record.getRecordName());
        }
        return names;
    }

    @Test
    public void searchHistoryIsNewestFirstOnePerKeyword() {
        // Cleared first, so records saved earlier cannot change the expected order.
        SearchHistoryManager.getInstance().clearAll();
        search("k1");
        search("k2");
        search("k3");
        search("k1");
        // Searching k1 again moves it to the front instead of adding a second entry, so k1, k2,
        // k3, k1 leaves k1, k3, k2.
        assertEquals(Arrays.asList("k1", "k3", "k2"), history());
    }

    /**
     * A minimal game with only its id and title set.
     */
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
        // Each successful callback appends its list, so the number of answers shows how many
        // requests have finished.
        final List<List<RaidersHomeGameModel>> answers = new ArrayList<List<RaidersHomeGameModel>>();
        GameListCallback callback = new GameListCallback() {
            public void onSuccess(List<RaidersHomeGameModel> list) {
                answers.add(list);
            }

            public void onFailure() {
                throw new AssertionError("follow failed");
            }
        };
        // 901 is followed twice; the second follow must move it to the front without making a
        // duplicate.
        manager.requestToAttentionGame(game("901"), callback);
        manager.requestToAttentionGame(game("902"), callback);
        manager.requestToAttentionGame(game("901"), callback);
        // Three answers, one per follow request.
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() == 3;
            }
        });
        List<String> followed = ids(manager.getSortedAttentionListByMyself());
        assertEquals("901", followed.get(0));
        assertEquals("902", followed.get(1));
        // A last index of 0 proves that 901 appears only once.
        assertEquals(0, followed.lastIndexOf("901"));

        // read back from the store, as a restarted app does
        manager.initialize();
        // After initialize reloads from the store, the order must match the one held in memory.
        assertEquals(followed, ids(manager.getSortedAttentionListByMyself()));
        assertTrue(manager.hasAttentionGameById("902"));

        com.sina.sinaraider.returnmodel.GameDetailModel detail = new com.sina.sinaraider.returnmodel.GameDetailModel();
        detail.setGameId("902");
        // Unfollowing 902 and then 901 brings the answers to five: three follows plus two
        // unfollows.
        manager.requestToUnAttentionGame(detail, callback);
        detail.setGameId("901");
        manager.requestToUnAttentionGame(detail, callback);
        TestApp.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() == 5;
            }
        });
        // Reloaded again, so the checks read the store rather than memory.
        manager.initialize();
        assertFalse(manager.hasAttentionGameById("902"));
        assertFalse(manager.hasAttentionGameById("901"));
    }
}
