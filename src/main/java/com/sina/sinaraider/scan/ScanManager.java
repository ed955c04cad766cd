/*
 * Keeps one process-wide scanner. It learns the known games from the server, checks each game's
 * package names against the PackageManager, and tells UI listeners what it finds. initScanApp
 * loads scanGames. startScanApp copies that list and hands it to scan on a background thread,
 * which posts one runnable per game to the main-thread handler and then posts finish. Because
 * these runnables run in posting order, progress, noAttentionList and found change only on the
 * main thread, and finish sees every game. installedPackages maps gameId to package and is rebuilt
 * after the list loads, after each scan and on each package broadcast.
 */
package com.sina.sinaraider.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.install.GameInstallListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the known games installed on the device. The server lists the games with their
 * package names ({@link #ACTION_SCAN_GAMES}); the scan asks the PackageManager for each
 * package and reports progress and results to the UI listeners. It also tells the
 * {@link GameInstallListener}s when any app is installed or removed.
 */
public class ScanManager {

    static final String ACTION_SCAN_GAMES = "scan_game_list";

    /**
     * State moves from INIT to SCANNING when startScanApp begins, is FINISHED only while
     * onScanFinished listeners run, then becomes SHOWN. setScanManagerState can set any value from
     * outside.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_SCANNING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_SHOWN = 4;

    /** Installed games not followed yet were found. */
    public static final int FINISH_FOUND = 0;
    /** Every installed game is followed already. */
    public static final int FINISH_ALL_ATTENDED = 1;
    /** Nothing new found; the recommendations are not loaded yet. */
    public static final int FINISH_RECOMMEND_LOADING = 2;
    /** Nothing new found; recommendations are given instead. */
    public static final int FINISH_RECOMMEND = 3;
    /** Nothing found and nothing to recommend. */
    public static final int FINISH_EMPTY = 4;

    private static ScanManager instance;

    private final Context context;
    /**
     * Main-looper handler used by post, so every scan update and listener call happens on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first successful list request. startScanApp treats null as meaning the list
     * is not loaded yet.
     */
    private List<ScanGame> scanGames;
    /**
     * Maps gameId to the first installed package of that game. It is read and written only inside
     * synchronized methods.
     */
    private final Map<String, String> installedPackages = new HashMap<String, String>();
    /**
     * Cleared at each scan start and appended to on the main thread. Listeners that are given it
     * directly see later additions.
     */
    private final List<RaidersHomeGameModel> noAttentionList = new ArrayList<RaidersHomeGameModel>();
    private volatile int state = STATE_INIT;
    private volatile double progress;
    /**
     * Stays FINISH_EMPTY until the first scan finishes.
     */
    private int finishType = FINISH_EMPTY;
    /**
     * Set when a scan is asked for before scanGames exists. The list callback then starts the
     * scan, and startScanApp clears the flag.
     */
    private boolean scanRequested;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager(RunningEnvironment.getInstance().getApplicationContext());
        }
        return instance;
    }

    private ScanManager(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The map is refreshed before notifying, so GameInstallListeners that call
                // isGameInstalled see the change.
                checkInstalledGames();
                for (GameInstallListener l : RunningEnvironment.getInstance().getUIListeners(GameInstallListener.class)) {
                    l.onInstallStateChanged();
                }
            }
        }, filter);
    }

    /** Loads the list of known games from the server. */
    public void initScanApp() {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_SCAN_GAMES);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(ScanGame.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void resultCallBack(TaskModel taskModel) {
                // Returns early when the task reports isTaskRun, the result is not "200", or the
                // payload is not a List. scanGames and scanRequested are left as they were, so a
                // pending scan waits for the next startScanApp.
                if (taskModel.isTaskRun() || !"200".equals(taskModel.getResult())
                        || !(taskModel.getReturnModel() instanceof List)) {
                    return;
                }
                scanGames = (List<ScanGame>) taskModel.getReturnModel();
                checkInstalledGames();
                // Runs the scan that was asked for while the list was loading.
                if (scanRequested) {
                    startScanApp();
                }
            }
        }, null);
    }

    /** Starts a scan; before the game list is loaded the scan starts once it arrives. */
    public void startScanApp() {
        // A call during a running scan is ignored rather than starting a parallel one.
        if (state == STATE_SCANNING) {
            return;
        }
        // Each call made before the list arrives sends another list request.
        if (scanGames == null) {
            scanRequested = true;
            initScanApp();
            return;
        }
        scanRequested = false;
        state = STATE_SCANNING;
        progress = 0;
        noAttentionList.clear();
        // Copied so that a later reload replacing scanGames cannot change the list being scanned.
        final List<ScanGame> games = new ArrayList<ScanGame>(scanGames);
        // The PackageManager lookups for every game run off the main thread.
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                scan(games);
            }
        });
    }

    private void scan(final List<ScanGame> games) {
        // Posted first, so listeners learn the total before any progress update.
        post(new Runnable() {
            @Override
            public void run() {
                for (ScanProgressListener l : RunningEnvironment.getInstance().getUIListeners(ScanProgressListener.class)) {
                    l.onTotalGameNum(games.size());
                }
            }
        });
        final List<RaidersHomeGameModel> found = new ArrayList<RaidersHomeGameModel>();
        for (int i = 0; i < games.size(); i++) {
            final ScanGame game = games.get(i);
            // Checked here on the background thread. The result is captured for the posted
            // runnable.
            final boolean installed = installedPackageOf(game) != null;
            // Percentage reached after this game. With 4 games, i = 0 gives 25.0 and i = 3 gives
            // 100.0. An empty list skips the loop, so there is no division by zero.
            final double p = (i + 1) * 100.0 / games.size();
            post(new Runnable() {
                @Override
                public void run() {
                    progress = p;
                    if (installed) {
                        RaidersHomeGameModel model = game.toModel();
                        found.add(model);
                        // Follow status is read when the runnable runs on the main thread, not
                        // when the package was checked.
                        if (!GameAttentionManager.getInstance().hasAttentionGameById(game.gameId)) {
                            noAttentionList.add(model);
                            for (ScanProgressListener l : RunningEnvironment.getInstance()
                                    .getUIListeners(ScanProgressListener.class)) {
                                l.onGameFound(noAttentionList.size(), model);
                            }
                            for (ScanResultListener l : RunningEnvironment.getInstance()
                                    .getUIListeners(ScanResultListener.class)) {
                                // Passes the live list, not a copy.
                                l.onScanListChanged(noAttentionList, p);
                            }
                        }
                    }
                    for (ScanProgressListener l : RunningEnvironment.getInstance().getUIListeners(ScanProgressListener.class)) {
                        l.onProgressChanged(p);
                    }
                }
            });
        }
        // Posted after every per-game runnable, and the handler runs them in order, so finish gets
        // the complete found list.
        post(new Runnable() {
            @Override
            public void run() {
                finish(found);
            }
        });
    }

    private void finish(List<RaidersHomeGameModel> found) {
        // Refreshes the map so isGameInstalled matches what the scan saw.
        checkInstalledGames();
        List<RaidersHomeGameModel> recommend = null;
        // Chosen by priority. For example, 3 installed games that are all followed give
        // FINISH_ALL_ATTENDED. No installed game and an uninitialized GameAttentionManager give
        // FINISH_RECOMMEND_LOADING.
        if (!noAttentionList.isEmpty()) {
            finishType = FINISH_FOUND;
        } else if (!found.isEmpty()) {
            finishType = FINISH_ALL_ATTENDED;
        } else if (!GameAttentionManager.getInstance().isInitialized()) {
            finishType = FINISH_RECOMMEND_LOADING;
        } else {
            // recommend is non-null only from this branch. Every other outcome passes null to
            // onScanFinished.
            recommend = GameAttentionManager.getInstance().getUnAttentionList();
            finishType = recommend != null && !recommend.isEmpty() ? FINISH_RECOMMEND : FINISH_EMPTY;
        }
        progress = 100;
        // Listeners that read the state inside onScanFinished see STATE_FINISHED. It becomes
        // STATE_SHOWN once all of them have returned.
        state = STATE_FINISHED;
        for (ScanResultListener l : RunningEnvironment.getInstance().getUIListeners(ScanResultListener.class)) {
            l.onScanFinished(noAttentionList, finishType, recommend);
        }
        state = STATE_SHOWN;
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    /** Refreshes which known games are installed. */
    private synchronized void checkInstalledGames() {
        // Cleared first, so with no game list the map stays empty and every game reads as not
        // installed.
        installedPackages.clear();
        if (scanGames == null) {
            return;
        }
        for (ScanGame game : scanGames) {
            String pkg = installedPackageOf(game);
            if (pkg != null) {
                installedPackages.put(game.gameId, pkg);
            }
        }
    }

    private String installedPackageOf(ScanGame game) {
        // A game without package names counts as not installed.
        if (game.packageNames == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        // Returns the first listed package the PackageManager knows. For names a and b with only b
        // installed, the result is b.
        for (String pkg : game.packageNames) {
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    public int getScanManagerState() {
        return state;
    }

    public void setScanManagerState(int state) {
        this.state = state;
    }

    public double getCurrentProgress() {
        return progress;
    }

    /** Installed games not followed yet, found by the last (or running) scan. */
    public List<RaidersHomeGameModel> getNoAttentionList() {
        // Returns a copy, so callers can keep it while a scan appends to the field.
        return new ArrayList<RaidersHomeGameModel>(noAttentionList);
    }

    public int getFinishType() {
        return finishType;
    }

    public synchronized boolean isGameInstalled(String gameId) {
        // Answers from the map built by the last checkInstalledGames, not from a live
        // PackageManager query. A null gameId gives false.
        return gameId != null && installedPackages.containsKey(gameId);
    }

    /** The installed package of the game, or null. */
    public synchronized String getGamePackageName(String gameId) {
        return gameId == null ? null : installedPackages.get(gameId);
    }

    /** A known game as the server lists it. */
    static class ScanGame implements Serializable {
        private static final long serialVersionUID = 1L;
        String gameId;
        String gameName;
        String gameImage;
        List<String> packageNames;

        /**
         * attentioned is always set false here. scan checks the real follow status separately
         * before adding the model to noAttentionList.
         */
        RaidersHomeGameModel toModel() {
            RaidersHomeGameModel model = new RaidersHomeGameModel();
            model.setAbsId(gameId);
            model.setAbstitle(gameName);
            model.setAbsImage(gameImage);
            model.setAttentioned(false);
            return model;
        }
    }
}
