package com.duowan.framework.danmu.basicgunview.danmucanvas.utils;

/**
 * 时间差计算工具类（管理时间轴）
 */
public class DeltaTimer {

    /**
     * Starts at 0, so the first update returns the whole timestamp. Example: lastTime 1000,
     * update(1016) gives 16; advance(16) then sets it to 1032.
     */
    public long lastTime;     // 上一次更新时间（用于计算间隔）
    private long delta;       // 最近一次的时间差

    /**
     * 更新时间戳并返回时间差
     * @param newTime 新时间戳（毫秒）
     * @return 与上一次更新的时间差（毫秒）
     */
    public long update(long newTime) {
        // 计算时间差：当前时间 - 上一次时间
        delta = newTime - lastTime;
        // 更新最后时间为当前时间
        lastTime = newTime;
        return delta;
    }

    /**
     * 按指定时间差更新
     * @param timeDelta 手动指定的时间差（毫秒）
     * @return 当前更新的时间差（毫秒）
     */
    public long advance(long timeDelta) {
        // 基于当前最后时间 + 指定时间差更新
        return update(lastTime + timeDelta);
    }

    /**
     * 获取最近一次更新的时间差
     * @return 时间差（毫秒）
     */
    public long getDelta() {
        return delta;
    }
}
