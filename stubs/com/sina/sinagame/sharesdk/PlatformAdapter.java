// Stand-in for the outside share and sign-in SDK (not served by any registry): the platform
// listener under the name a share dialog's callers use; a pick arrives as onPlatformClick.
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public class PlatformAdapter extends SharePlatformListener {

    public void onPlatformClick(PlatformType platform) {
    }

    @Override
    public void onPlatformSelected(PlatformType platform) {
        onPlatformClick(platform);
    }
}
