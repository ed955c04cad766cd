/*
 * Accepts files whose names contain the given text anywhere, not only at the start. A prefix such
 * as "game" also matches "mygame.db"; null or empty names are rejected.
 */
package com.sina.sinaraider.fragment;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {

    private final String prefix;
    private final SettingFragment outer;

    PrefixFilenameFilter(SettingFragment outer, String prefix) {
        this.outer = outer;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (filename != null && filename.length() > 0 && filename.contains(prefix)) {
            return true;
        }
        return false;
    }
}
