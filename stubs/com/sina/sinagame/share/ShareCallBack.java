// Stand-in for the outside share SDK (not served by any registry): the share result callback,
// the same type as com.sina.sinagame.sharesdk.ShareCallback under this package's name.
package com.sina.sinagame.share;

public interface ShareCallBack extends com.sina.sinagame.sharesdk.ShareCallback {
}
