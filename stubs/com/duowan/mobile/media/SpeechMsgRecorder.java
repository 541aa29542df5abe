// Stand-in for the media SDK's voice message recorder (com.duowan.mobile.media.SpeechMsgRecorder).
// The stand-in device has no microphone, so a recorder never opens.
package com.duowan.mobile.media;

public class SpeechMsgRecorder {

    public interface SpeechMsgRecorderNotify {
    }

    private final String fileName;
    private SpeechMsgRecorderNotify notify;

    public SpeechMsgRecorder(String fileName, long uid, int codecType, int maxTime) {
        this.fileName = fileName;
    }

    public boolean Open() {
        return false;
    }

    public void SetRecorderNotify(SpeechMsgRecorderNotify notify) {
        this.notify = notify;
    }

    public void Start() {
    }

    public void Stop() {
    }

    public void Destroy() {
        notify = null;
    }
}
