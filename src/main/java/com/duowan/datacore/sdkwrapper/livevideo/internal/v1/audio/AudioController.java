package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio;

/**
 * In RawAudioManager, openAudio2 and closeAudio2 just call setAudioEnabled.
 */
public interface AudioController {
    /**
     * 打开关闭音频。
     *
     * @param open true表示打开音频
     */
    void setAudioEnabled(boolean open);

    void openAudio2();

    void closeAudio2();

    boolean isAudioOpen();
}
