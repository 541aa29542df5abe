/*
 * Contract for registering CodeListener instances that are told when joining a channel fails.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.listener;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal.CodeListener;

public interface ChannelListener {

    void addListener(CodeListener listener);

    void removeListener(CodeListener listener);
}
