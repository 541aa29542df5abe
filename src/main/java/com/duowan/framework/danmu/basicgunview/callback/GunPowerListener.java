package com.duowan.framework.danmu.basicgunview.callback;

/**
 * Called once for each danmaku item received.
 */
public interface GunPowerListener {
    /**
     * @param timestamp    弹幕的时间戳
     * @param danmuContent 弹幕内容
     */
    void onPowerReceived(long timestamp, String danmuContent);
}
