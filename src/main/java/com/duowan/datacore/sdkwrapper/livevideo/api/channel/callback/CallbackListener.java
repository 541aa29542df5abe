package com.duowan.datacore.sdkwrapper.livevideo.api.channel.callback;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickInfo;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel.MultiKickNotifyInfo;

/**
 * Registered through CallbackWrapper. Implementers must handle both onSignal and onData.
 */
public interface CallbackListener{
    void onSignal(MultiKickInfo multiKickInfo);
    void onData(MultiKickNotifyInfo multiKickNotifyInfo);
}
