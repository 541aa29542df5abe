/*
 * Three display positions for bullet comments, each mapped by getValue to a fixed code from 1 to
 * 3.
 */
package com.duowan.framework.danmu.basicgunview;

/**
 * 此处表示的是弹幕、礼物的位置。
 *
 * TOP表示弹幕显示在滚动弹幕以上
 * BOTTOM表示弹幕显示在底部
 */
public enum DanMuPosition {
    TOP(1), BOTTOM(2), FULLSCREEN(3);

    private final int value;

    private DanMuPosition(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
