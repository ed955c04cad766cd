package com.sina.sinaraider.sharesdk;

/**
 * A sign-in platform whose authorisation ends on a web page: the sign-in SDK hands it in through
 * its PlatformAgent, and WebDetailFragment passes it the OAuth redirect's values.
 */
public interface WebAuthPlatform {

    void onAuthResult(String code, String openid, String accessToken, String expiresIn);
}
