// Stand-in for the outside share SDK (not served by any registry): told which platform a share
// dialog picked.
package com.sina.sinagame.share.core;

public interface PlatformReceiver {
    void returnPlatform(SharePlatform platform);
}
