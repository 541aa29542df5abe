package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;

/**
 * Description:    音视频流信息优化
 */
public interface BroadCastGroupInterceptor {

    /**
     * process stream info
     *
     * @param streamConfigInfo original input streamConfigInfo
     */
    void intercept(StreamConfigInfo streamConfigInfo);

}
