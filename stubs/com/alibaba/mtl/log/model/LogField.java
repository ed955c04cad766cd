// Stand-in for the outside analytics log SDK (not served by any registry): the names of an
// event's fields, used as map keys.
package com.alibaba.mtl.log.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3
}
