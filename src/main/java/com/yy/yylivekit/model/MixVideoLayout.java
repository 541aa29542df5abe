/*
 * Describes how streams are mixed: a layout style plus a list of Params, each with height, width,
 * x, y, mic and uid. A layout is built either from a style name string, which becomes HP or PIP,
 * or from a Style directly.
 */
package com.yy.yylivekit.model;

import com.bratevik.utils.ListChecks;

import java.util.List;

/**
 * 直播流结合的布局信息
 */
public final class MixVideoLayout {

    /**
     * 合流布局方式
     */
    public enum Style {
        /**
         * Hong pan
         * 横版
         */
        HP,
        /**
         * Pip
         * 小窗
         */
        PIP,
        /**
         * N.A.
         * 不清楚
         */
        NA
    }

    /**
     * 合流创建参数
     */
    public static class Params {
        public final int h;
        public final int w;
        public final int x;
        public final int y;
        public final int mic;
        public final long uid;

        /**
         * The arguments run height before width, the same as the field order.
         */
        public Params(int h, int w, int x, int y, int mic, long uid) {
            this.h = h;
            this.w = w;
            this.x = x;
            this.y = y;
            this.mic = mic;
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "h=" + h +
                    ", w=" + w +
                    ", x=" + x +
                    ", y=" + y +
                    ", mic=" + mic +
                    ", uid=" + uid +
                    '}';
        }
    }

    public final Style style;
    public final List<Params> params;

    /**
     * Only the exact, case-sensitive name "pip" gives PIP, and any other name, null included,
     * gives HP. So NA can be reached only through the Style constructor.
     */
    public MixVideoLayout(String styleName, List<Params> params) {
        this((ListChecks.isEmptyString(styleName) && !ListChecks.isEmptyList(params)) || !"pip".equals(styleName)
                ? Style.HP : Style.PIP, params);
    }

    public MixVideoLayout(Style style, List<Params> params) {
        this.style = style;
        this.params = params;
    }


    @Override
    public final String toString() {
        return "MixVideoLayout{" +
                "style=" + style +
                ", params=" + params +
                '}';
    }
}
