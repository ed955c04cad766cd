package com.ut.mini.event;

import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one event as a map of its fields, keyed by LogField names, with the extra arguments
 * added as they are.
 */
public class EventBuilder {
    private final String page;
    private final int eventId;
    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final Map<String, String> args;

    public EventBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                        Map<String, String> args) {
        this.page = page;
        this.eventId = eventId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.args = args;
    }

    /**
     * Null fields are left out. The extra arguments never replace a named field.
     */
    public Map<String, String> build() {
        Map<String, String> event = new HashMap<String, String>();
        if (args != null) {
            event.putAll(args);
        }
        putIfSet(event, LogField.PAGE, page);
        event.put(LogField.EVENTID.toString(), String.valueOf(eventId));
        putIfSet(event, LogField.ARG1, arg1);
        putIfSet(event, LogField.ARG2, arg2);
        putIfSet(event, LogField.ARG3, arg3);
        return event;
    }

    private static void putIfSet(Map<String, String> event, LogField field, String value) {
        if (value != null) {
            event.put(field.toString(), value);
        }
    }
}
