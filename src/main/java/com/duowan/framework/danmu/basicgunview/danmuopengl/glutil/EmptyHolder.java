package com.duowan.framework.danmu.basicgunview.danmuopengl.glutil;

/**
 * Declares no fields or methods; the class carries nothing but its type.
 */
public class EmptyHolder {

    // Just a placeholder

}
