package com.yy.yylivekit.model;

import android.util.SparseArray;

public class LiveKitMsg {

    /**
     * Msg type
     */
    public static class MsgType {

        public static final int onVideoCodeRateNotify = 106;
        public static final int onVideoCodeRateChange = 107;
    }

    /**
     * <p>
     * If the bit rate of the video is adjusted, the application will get this message.
     * </p>
     */
    public static class VideoCodeRateChange {
        /**
         * Fields are public and non-final, so they can change after construction.
         */
        public long uid;

        public int codeRate;

        public VideoQuality quality;

        public VideoCodeRateChange(long uid, int codeRate, VideoQuality quality) {
            this.uid = uid;
            this.codeRate = codeRate;
            this.quality = quality;
        }
    }

    /**
     * <p>
     * If the AV server need to notify user the total code rate list,
     * the application will get this message.
     * </p>
     */
    public static class VideoCodeRateInfo {
        public long uid;

        /**
         * Raw SparseArray, so element types are not checked and readers must cast entries
         * themselves.
         */
        public SparseArray codeRateList;

        public VideoCodeRateInfo(long uid, SparseArray codeRateList) {
            this.uid = uid;
            this.codeRateList = codeRateList;
        }
    }

    /**
     * The private constructor stops LiveKitMsg itself from being instantiated; only its nested
     * classes and constants are used.
     */
    private LiveKitMsg() {
    }
}
