// Stand-in for the outside share SDK (not served by any registry): a share platform picked in a
// share dialog, which takes the activity results of its sign-in or share screens.
package com.sina.sinagame.share.core;

import android.content.Intent;

public class SharePlatform {

    /**
     * No platform screen is ever opened here, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
