/*
 * Passes the platform the user picks in the share menu to WebBrowserFragment.trackShare, which
 * logs the share statistics events.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.SharePlatformListener;

class PlatformSelectListener extends SharePlatformListener
{
    final WebBrowserFragment owner;

    PlatformSelectListener(WebBrowserFragment webbrowserfragment)
    {
        owner = webbrowserfragment;
    }

    @Override
    public void onPlatformSelected(PlatformType platformtype)
    {
        owner.trackShare(platformtype);
    }
}
