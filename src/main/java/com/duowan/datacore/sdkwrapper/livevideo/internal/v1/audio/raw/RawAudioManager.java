/*
 * Singleton audio switch that turns sound on or off through the video object from MediaManager and
 * remembers the last requested state locally. openAudio and closeAudio log and then go through
 * setAudioEnabled, so every change passes through switchVoice before the flag updates.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.raw;

import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.audio.AudioController;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.media.MediaManager;

import tv.yy.com.ylog.i;

public class RawAudioManager implements AudioController {
    private static final String LOG_TAG = "AudioManagerRaw";

    /**
     * Reflects only calls made through this class. It starts false and is never read back from the
     * media layer.
     */
    private boolean audioOpen;

    @Override
    public void setAudioEnabled(boolean open) {
        i.kw(LOG_TAG, "switchAudio() called with: open = [" + open + "]");
        MediaManager.getInstance().getMediaVideo().switchVoice(open);
        // Set only after switchVoice returns, so if that call throws, the flag keeps its previous
        // value.
        audioOpen = open;
    }

    /**
     * 打开音频。
     */
    @Override
    public void openAudio() {
        i.kw(LOG_TAG, "openAudio() called");
        setAudioEnabled(true);
    }

    /**
     * 关闭音频。
     */
    @Override
    public void closeAudio() {
        i.kw(LOG_TAG, "closeAudio() called");
        setAudioEnabled(false);
    }

    /**
     * 查询音频状态
     *
     * @return true 表示音频开启
     */
    @Override
    public boolean isAudioOpen() {
        return audioOpen;
    }

    public static AudioController getInstance() {
        return RawAudioManagerHolder.INSTANCE;
    }

    private static final class RawAudioManagerHolder {
        private static final RawAudioManager INSTANCE = new RawAudioManager();
    }

    /**
     * Private, so the holder's INSTANCE is the only one.
     */
    private RawAudioManager() {
    }


}
