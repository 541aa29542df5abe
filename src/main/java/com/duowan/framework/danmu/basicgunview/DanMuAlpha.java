/*
 * Three fixed opacity levels, each carrying a percentage from getValue: 100, 70 and 40.
 */
package com.duowan.framework.danmu.basicgunview;

/**
 * 此处表示的是弹幕不透明度(百分比)，用来表示 高中低 的透明度。
 */
public enum DanMuAlpha {

    HIGH(100), MIDDLE(70), LOW(40);

    private int value;

    private DanMuAlpha(int value) {
        this.value = value;
    }

    public final int getValue(){
        return this.value;
    }
}
