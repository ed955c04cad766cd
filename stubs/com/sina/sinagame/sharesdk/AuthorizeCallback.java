// Stand-in for the outside share and sign-in SDK (not served by any registry): the sign-in
// callback. Subclasses override the events they care about.
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public class AuthorizeCallback {

    public void onAuthorizeSuccess(PlatformType platform) {
    }

    public void onUserInfoReceived(PlatformType platform, String userId) {
    }

    public void onAuthorizeFailure(PlatformType platform) {
    }

    public void onAuthorizeCanceled(PlatformType platform) {
    }

    public void onUserInfoFailure(PlatformType platform) {
    }

    public void onClientStateError(PlatformType platform, String message) {
    }
}
