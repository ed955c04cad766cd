package com.sina.sinaraider.usercredit;

/**
 * Events of raider articles: read, marked useful, collected.
 */
public interface RaiderEventListener {

    void onRaiderRead(String gameId, String raiderId);

    /** The useful ("shouyong") count changed by {@code delta}. */
    default void onRaiderShouYongChanged(String gameId, String raiderId, int delta) {
    }

    default void onRaiderCollectChanged(String raiderId, boolean collected) {
    }
}
