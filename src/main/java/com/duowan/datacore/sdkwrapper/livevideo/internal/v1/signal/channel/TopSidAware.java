/*
 * Exposes a readable and writable top channel id, shared by both multi-kick payloads.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.signal.channel;

public interface TopSidAware {
    long getTopSid();
    void setTopSid(long topSid);
}
