package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.listener;

/**
 * 监听器，用于标记注册的监听器类型接口
 */
public interface Listener {
}
