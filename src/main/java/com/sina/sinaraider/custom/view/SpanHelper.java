package com.sina.sinaraider.custom.view;

/**
 * Kept by the plain text editor screen for its span handling; that screen only creates it and
 * applies its spans itself.
 */
public class SpanHelper {
}
