// Stand-in for the outside share and sign-in SDK (not served by any registry): told when an
// account has logged out.
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public class UserStateCallback {

    public void onLogout(PlatformType platform) {
    }
}
