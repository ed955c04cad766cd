package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the scan screen shows again when it is rebuilt: the scan's progress, the installed games
 * still to follow and the recommended games still to follow. Games followed from either list are
 * recorded here and left out of it from then on, as are games followed elsewhere.
 */
public class GameAttendRecorder {
    private static final Set<String> attendedFromScan = new HashSet<String>();
    private static final Set<String> attendedFromRecommend = new HashSet<String>();

    /**
     * @return the scan's progress in percent, 0 to 100
     */
    public static int getLastProgress(Context context) {
        return (int) ScanManager.getInstance().getCurrentProgress();
    }

    /**
     * The installed games the scan found that are not followed.
     */
    public static synchronized List<RaidersHomeGameModel> getNoAttentionList() {
        return notAttended(ScanManager.getInstance().getNoAttentionList(), attendedFromScan);
    }

    /**
     * The server's games to follow that are not followed (shown when the scan found none).
     */
    public static synchronized List<RaidersHomeGameModel> getRecommendList() {
        return notAttended(GameAttentionManager.getInstance().getUnAttentionList(), attendedFromRecommend);
    }

    /** Records games followed from the scan's result. */
    public static synchronized void recordAttend(List<RaidersHomeGameModel> games) {
        record(games, attendedFromScan);
    }

    /** Records games followed from the recommendations shown after an empty scan. */
    public static synchronized void recordAttendFromScan(List<RaidersHomeGameModel> games) {
        record(games, attendedFromRecommend);
    }

    private static void record(List<RaidersHomeGameModel> games, Set<String> ids) {
        for (RaidersHomeGameModel game : games) {
            if (game != null && game.getAbsId() != null) {
                ids.add(game.getAbsId());
            }
        }
    }

    private static List<RaidersHomeGameModel> notAttended(List<RaidersHomeGameModel> games, Set<String> recorded) {
        List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
        if (games != null) {
            for (RaidersHomeGameModel game : games) {
                if (game != null && !recorded.contains(game.getAbsId())
                        && !GameAttentionManager.getInstance().hasAttentionGameById(game.getAbsId())) {
                    list.add(game);
                }
            }
        }
        return list;
    }
}
