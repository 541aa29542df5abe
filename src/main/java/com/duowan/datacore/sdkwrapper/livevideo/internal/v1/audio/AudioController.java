package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio;

/**
 * In RawAudioManager, openAudio and closeAudio just call setAudioEnabled.
 */
public interface AudioController {
    /**
     * 打开关闭音频。
     *
     * @param open true表示打开音频
     */
    void setAudioEnabled(boolean open);

    void openAudio();

    void closeAudio();

    boolean isAudioOpen();
}
