package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A raider in brief.
 */
public class RaiderBriefModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
