package com.sina.sinaraider.scan;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * UI listener: results of the installed-game scan.
 */
public interface ScanResultListener {

    /**
     * The scan finished. {@code list} holds the installed games not followed yet;
     * {@code finishType} is one of the {@code ScanManager.FINISH_*} values.
     */
    void onScanFinished(List<RaidersHomeGameModel> list, int finishType, List<RaidersHomeGameModel> recommendList);

    void onScanListChanged(List<RaidersHomeGameModel> list, double progress);
}
