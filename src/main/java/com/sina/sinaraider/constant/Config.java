package com.sina.sinaraider.constant;

/**
 * Another name for {@link AppConfig}.
 */
public class Config {

    public static final boolean DEBUG = AppConfig.DEBUG;
}
