/*
 * Names the two rendering backends: an OpenGL surface view or Canvas drawing.
 */
package com.duowan.framework.danmu.basicgunview;

/**
 * 此处表示的是弹幕实现的类型。
 */
public enum DanmuConfigValue {

    OpenGLSurfaceView,
    Canvas;
}
