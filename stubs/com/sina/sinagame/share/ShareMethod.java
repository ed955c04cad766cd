// Stand-in for the outside share SDK (not served by any registry): the entries of a share menu,
// the share targets and the page actions shown beside them.
package com.sina.sinagame.share;

public enum ShareMethod {
    SinaWeibo, Wechat, WechatMoment, QQ, QZone, EDIT, DELETE, REPORT, REFRESH
}
