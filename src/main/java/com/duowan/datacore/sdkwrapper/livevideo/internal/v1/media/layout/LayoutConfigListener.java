/*
 * Callback through which VideoLayoutConfigManager pushes each new or changed layout configuration.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.layout;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.entity.VideoLayoutConfig;

public interface LayoutConfigListener {

    void onLayoutConfigChanged(VideoLayoutConfig videoLayoutConfig);
}
