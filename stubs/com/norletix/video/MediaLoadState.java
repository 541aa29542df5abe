// Stand-in for the media SDK's load-state bookkeeping (com.norletix.video.MediaLoadState): records
// how far the engine has come (library, init stage, prepare, login).
package com.norletix.video;

public class MediaLoadState {

    public static class Tracker {
        private final MediaVideoImp engine;
        private boolean libLoaded;
        private int stage = -1;
        private boolean prepared;
        private Boolean loginResult;

        public Tracker(MediaVideoImp engine) {
            this.engine = engine;
        }

        public synchronized void setLibLoaded(boolean loaded) {
            libLoaded = loaded;
        }

        public synchronized void setStage(int stage) {
            this.stage = stage;
        }

        public synchronized void setPrepared(boolean prepared) {
            this.prepared = prepared;
        }

        public synchronized void setLoginResult(boolean success) {
            loginResult = success;
        }

        @Override
        public synchronized String toString() {
            return "MediaLoadState{engine=" + engine + ", libLoaded=" + libLoaded + ", stage=" + stage
                    + ", prepared=" + prepared + ", login=" + loginResult + "}";
        }
    }
}
