// Stand-in for the outside share and sign-in SDK (not served by any registry): the share result
// callback. statusCode 200 means shared.
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public interface ShareCallback {
    void onShareComplete(PlatformType platform, int statusCode);
}
