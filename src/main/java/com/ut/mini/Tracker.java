package com.ut.mini;

import java.util.Map;

/**
 * Takes built events. Analytics is off in this app, so an event is dropped here and nothing
 * leaves the device.
 */
public class Tracker {

    public void send(Map<String, String> event) {
    }
}
