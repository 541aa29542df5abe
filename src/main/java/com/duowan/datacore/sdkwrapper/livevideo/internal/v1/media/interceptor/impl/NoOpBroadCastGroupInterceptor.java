/*
 * Leaves the config unchanged. It is registered first in the default chain, where it has no effect
 * on the result.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.impl;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.StreamConfigInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.interceptor.BroadCastGroupInterceptor;

/*no op*/
public class NoOpBroadCastGroupInterceptor implements BroadCastGroupInterceptor {
    @Override
    public void intercept(StreamConfigInfo streamConfigInfo) {
    }
}
