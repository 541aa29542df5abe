/*
 * Callback for a failed channel join, receiving the failure code; registered through
 * ListenerWrapper.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.channel.signal;

public interface CodeListener {
    void onJoinFailed(int code);
}
