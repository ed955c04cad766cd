// Stand-in for the outside share and sign-in SDK (not served by any registry): the platforms an
// account or a share can go through. MobileCom is a phone number login.
package com.sina.sinagame.share.platforms;

public enum PlatformType {
    QQ, QZone, SinaWeibo, Wechat, WechatMoment, MobileCom
}
