// Stand-in for the outside share and sign-in SDK (not served by any registry): told which
// platform was picked in a share menu.
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public class SharePlatformListener {

    public void onPlatformSelected(PlatformType platform) {
    }
}
