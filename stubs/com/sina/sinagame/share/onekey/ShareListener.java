// Stand-in for the outside share SDK (not served by any registry): the UI listener told when a
// share button is pressed.
package com.sina.sinagame.share.onekey;

public interface ShareListener {
    void onShareClicked();
}
