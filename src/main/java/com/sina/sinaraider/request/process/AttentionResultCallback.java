package com.sina.sinaraider.request.process;

/**
 * Result of a follow request started from a game's detail page.
 */
public interface AttentionResultCallback extends GameListCallback {
}
