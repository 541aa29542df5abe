// Stand-in for the media SDK's voice message player (com.duowan.mobile.media.SpeechMsgPlayer): opens
// an existing file; the stand-in device has no audio output, so playing produces no sound and a
// file's length in time is unknown (0).
package com.duowan.mobile.media;

import java.io.File;

public class SpeechMsgPlayer {

    public interface SpeechMsgPlayerNotify {
    }

    private final String fileName;
    private SpeechMsgPlayerNotify notify;
    private boolean opened;

    public SpeechMsgPlayer(String fileName) {
        this.fileName = fileName;
    }

    public boolean Open() {
        opened = fileName != null && new File(fileName).isFile();
        return opened;
    }

    public long GetFileTime() {
        return 0;
    }

    public void SetPlayerNotify(SpeechMsgPlayerNotify notify) {
        this.notify = notify;
    }

    public void Start() {
    }

    public void Stop() {
    }

    public void Destroy() {
        opened = false;
        notify = null;
    }
}
