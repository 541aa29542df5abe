/*
 * Callback interface for changes to the tracked mic user.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.mic;

public interface MicUserListener {
    void onAnchorInfoChanged(MicUserInfo anchorInfo);

    void onMicPosChanged(MicUserInfo anchorInfo);
}
