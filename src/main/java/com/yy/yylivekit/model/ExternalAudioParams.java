/*
 * Holds the sample rate and channel count of externally captured audio as final ints, with no
 * checks.
 */
package com.yy.yylivekit.model;

/**
 * 外部采集类型音频的一些参数
 */
public class ExternalAudioParams {
    public final int sampleRate;
    public final int channels;

    public ExternalAudioParams(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
