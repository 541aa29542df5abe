package com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;

/**
 * Registered through CallbackWrapper. Implementers must handle both onMultiKick and onMultiKickNotify.
 */
public interface CallbackListener{
    void onMultiKick(MultiKickInfo multiKickInfo);
    void onMultiKickNotify(MultiKickNotifyInfo multiKickNotifyInfo);
}
