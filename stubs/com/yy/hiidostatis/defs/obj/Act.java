// Stand-in for the statistics SDK: the kinds of act an addition listener can attach fields to.
package com.yy.hiidostatis.defs.obj;

public enum Act {
    MBSDK_DO
}
