// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// where a delivered result came from: the network or a cache hook.
package com.sina.engine.base.enums;

public enum TaskTypeEnum {
    getNet, getCache
}
