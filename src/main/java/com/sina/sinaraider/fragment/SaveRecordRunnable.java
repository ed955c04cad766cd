/*
 * Runs saveHistoryRecord for one keyword on the thread it is given; recordKeyword starts it with
 * the trimmed box text.
 */
package com.sina.sinaraider.fragment;

class SaveRecordRunnable implements Runnable {
    final SearchFragment fragment;
    final String keyword;

    SaveRecordRunnable(SearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        fragment.saveHistoryRecord(this.keyword);
    }
}
