// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the shape of the reply's data: one model (object) or a java.util.ArrayList of models (list).
package com.sina.engine.base.enums;

public enum ReturnDataClassTypeEnum {
    object, list
}
