package com.sina.sinaraider.sharesdk;

/**
 * UI listener key for screens that follow the current user; it has no calls of its own.
 */
public interface UserListener {
}
