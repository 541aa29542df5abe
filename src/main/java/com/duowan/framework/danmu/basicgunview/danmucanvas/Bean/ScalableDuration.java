package com.duowan.framework.danmu.basicgunview.danmucanvas.Bean;

/**
 * scaledDuration = baseDuration * speedScale；通过 {@link #setBaseDuration(long)} 或 {@link #setSpeedScale(float)} 更新。
 */
public class ScalableDuration {
    public long scaledDuration;
    private long baseDuration;
    private float speedScale = 1.0f;

    public ScalableDuration(long duration) {
        baseDuration = duration;
        scaledDuration = duration;
    }

    /**
     * Sets the base duration and recomputes the scaled duration.
     *
     * @param duration The base duration
     */
    public void setBaseDuration(long duration) {
        baseDuration = duration;
        // The cast truncates, e.g. 333 * 0.5 gives 166.
        scaledDuration = (long) (baseDuration * speedScale);
    }

    /**
     * Updates the speed scaling factor and recomputes the scaled duration.
     *
     * @param scale Multiplier applied to the base duration
     */
    public void setSpeedScale(float scale) {
        // An unchanged scale skips recomputation; setBaseDuration always recomputes.
        if (speedScale != scale) {
            speedScale = scale;
            scaledDuration = (long) (baseDuration * scale);
        }
    }
}
