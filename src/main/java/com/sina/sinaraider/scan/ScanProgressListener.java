package com.sina.sinaraider.scan;

/**
 * UI listener: progress of the installed-game scan.
 */
public interface ScanProgressListener {

    /** Progress in percent (0-100). */
    void onProgressChanged(double progress);

    /** A game was found; {@code gameNum} games are found so far. */
    void onGameFound(int gameNum, Object currentGame);

    /** Number of games the scan looks for. */
    void onTotalGameNum(int totalGameNum);
}
