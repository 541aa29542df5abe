package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.stream.selector;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.config.BroadCastGroupInfo;

/**
 * 清晰度选中变更。
 */

public interface BroadCastGroupChangeListener {

    /**
     * 清晰度变更。
     *
     * @param info 新的清晰度。
     */
    void onBroadCastGroupSelected(BroadCastGroupInfo info);
}
