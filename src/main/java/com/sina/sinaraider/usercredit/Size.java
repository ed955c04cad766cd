package com.sina.sinaraider.usercredit;

/**
 * A size in bytes.
 */
public class Size {

    private long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /** The size in MB. */
    public double getMSize() {
        return value / 1024.0 / 1024.0;
    }
}
