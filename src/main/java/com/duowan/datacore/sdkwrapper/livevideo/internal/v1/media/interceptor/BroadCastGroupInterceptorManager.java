/*
 * Runs an ordered chain of interceptors over one StreamConfigInfo, each interceptor seeing the
 * edits of the ones before it. Callers build the chain with addInterceptor or
 * registerDefaultInterceptors, then call intercept. The list has no synchronization.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl.AlignMultiUserBroadCastGroupInterceptor;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl.EncodeTypeBroadCastGroupInterceptor;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl.NoneVideoBroadCastGroupInterceptor;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl.NoOpBroadCastGroupInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:    规范化音视频流信息的管理类
 */
public class BroadCastGroupInterceptorManager {

    private List<BroadCastGroupInterceptor> interceptors = new ArrayList<>();

    public void clear() {
        interceptors.clear();
    }

    public BroadCastGroupInterceptorManager addInterceptor(BroadCastGroupInterceptor interceptor) {
        // contains relies on equals, and the interceptor classes shown don't override it, so only
        // the same instance is skipped. Calling registerDefaultInterceptors twice adds four new
        // instances.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public BroadCastGroupInterceptorManager registerDefaultInterceptors() {
        // Order matters: the video and encoding filters run before alignment, so the intersection
        // counts only surviving groups. Example: if user A's group 5 has no video, it is dropped
        // first, so 5 is missing from the intersection and is then also removed from user B.
        addInterceptor(new NoOpBroadCastGroupInterceptor())
            .addInterceptor(new NoneVideoBroadCastGroupInterceptor())
            .addInterceptor(new EncodeTypeBroadCastGroupInterceptor())
            .addInterceptor(new AlignMultiUserBroadCastGroupInterceptor());

        return this;
    }

    /**
     * process interceptors
     *
     * @param streamConfigInfo stream config passed to every interceptor in order
     */
    public void intercept(StreamConfigInfo streamConfigInfo) {
        // Every interceptor receives the same object, and no step copies it.
        for (BroadCastGroupInterceptor interceptor : interceptors) {
            interceptor.intercept(streamConfigInfo);
        }
    }

}
