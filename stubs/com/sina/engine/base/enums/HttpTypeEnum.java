// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// how a request is sent.
package com.sina.engine.base.enums;

public enum HttpTypeEnum {
    get, post
}
