/*
 * Process-wide singleton that forwards audio enabling, opening, closing and the open-state query
 * to an AudioController made by LiveKitFactory with the RAW_SDK type. The instance is built the
 * first time getInstance is called.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.audio;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.AudioController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.common.LiveKitFactory;

public class AudioControlWrapper implements AudioController {
    private AudioController delegate;
    @Override
    public void setAudioEnabled(boolean enable) {
        delegate.setAudioEnabled(enable);
    }

    @Override
    public void openAudio() {
        delegate.openAudio();
    }

    @Override
    public void closeAudio() {
        delegate.closeAudio();
    }

    @Override
    public boolean isAudioOpen() {
        return delegate.isAudioOpen();
    }


    public static AudioControlWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private AudioControlWrapper(){
        this.delegate = LiveKitFactory.createAudioController(LiveKitFactory.Type.RAW_SDK);
    }

    /**
     * The JVM initialises Holder only on first access to INSTANCE, so construction is lazy and
     * happens once, even with concurrent callers.
     */
    private static final class Holder {
        private static final AudioControlWrapper INSTANCE = new AudioControlWrapper();
    }
}
