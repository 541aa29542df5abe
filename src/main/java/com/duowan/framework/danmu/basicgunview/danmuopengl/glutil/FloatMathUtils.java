/*
 * Returns the smallest or largest of any number of floats, scanning from the first value with
 * Math.min or Math.max.
 */
package com.duowan.framework.danmu.basicgunview.danmuopengl.glutil;

public class FloatMathUtils {

    public static float min(float... values) {
        final int count = values.length;
        // With no arguments the loop never runs and the result is 0.
        float min = count == 0 ? 0f : values[0];
        for (int i = 1; i < count; ++i) {
            min = Math.min(values[i], min);
        }
        return min;
    }

    public static float max(float... values) {
        final int count = values.length;
        float max = count == 0 ? 0f : values[0];
        for (int i = 1; i < count; ++i) {
            max = Math.max(values[i], max);
        }
        return max;
    }
}
