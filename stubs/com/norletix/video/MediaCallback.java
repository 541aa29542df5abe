// Stand-in for the media SDK's event types (com.norletix.video.MediaCallback): the objects the
// engine hands to its message handlers, one class per event, plus the key constants they carry.
package com.norletix.video;

import java.util.HashMap;
import java.util.Map;

public class MediaCallback {

    /** Message 102: a stream of the channel arrived (1), started (2) or stopped (3). */
    public static class VideoStreamInfoNotify {
        public int state;
        public long userGroupId;
        /** High 32 bits: the publisher's uid. */
        public long streamId;
        public long videoIndex;
        public Map<Byte, Integer> metaData = new HashMap<>();
        public Map<Byte, Integer> micPosMap = new HashMap<>();
    }

    /** Message 128: the channel's stream config, keyed by uid << 32 | publishId. */
    public static class MediaCallbackData {
        public Map<Long, SpeakerStreamConfigInfo> configInfoMap = new HashMap<>();
    }

    public static class SpeakerStreamConfigInfo {
        public int appId;
        public long subId;
        /** Keyed by broadcast group id. */
        public Map<Integer, ChannelConfigInfo> channelConfigInfoMap = new HashMap<>();
    }

    public static class ChannelConfigInfo {
        /** 1 when the group carries video. */
        public int videoFlag;
        public Map<Integer, Integer> metaData = new HashMap<>();
    }

    /** Message 118: which decoder a stream runs on. */
    public static class VideoDecodeInfo {
        public long ownerId;
        public long streamId;
        /** 0 software, 1 hardware. */
        public int decoderType;
        public int streamCodecType;
    }

    /** Message 126: the first frame of a stream was rendered. */
    public static class FirstVideoFrameRenderNotify {
        public long userGroupId;
        public long streamId;
        public long happenTime;
    }

    /** Message 129: a stream's metadata changed. */
    public static class VideoMetaDataInfo {
        public Map<Byte, Integer> metaData = new HashMap<>();
    }

    /** Message 125: the decoded picture size changed. */
    public static class DecodeSize {
        public long streamKey;
        public long userGroupId;
        public int width;
        public int height;
    }

    /** Message 138: the hardware decoder failed. */
    public static class HardwareDecodeError {
        public int errorType;
        public long streamId;
        public long groupId;
    }

    /** Message 105: the channel's live broadcast state; notifyType 1 means video is on air. */
    public static class LiveBroadcastNotify {
        public int appId;
        public long subSid;
        public int hasVideo;
        public int notifyType;
    }

    /** Message 109. */
    public static class NoVideoNotify {
        public long streamId;
        public int reason;
    }

    /** Message 130: loss statistics seen by this viewer. */
    public static class VideoViewerLossNotify {
        public long uid;
        public Map<Integer, Integer> statMap = new HashMap<>();
    }

    /** Message 203: 1 mic opened, 2 mic closed. */
    public static class MicStateEvent {
        public int state;

        public MicStateEvent(int state) {
            this.state = state;
        }
    }

    /** Message 119. */
    public static class VolumeEvent {
        public float volume;
    }

    /** Message 120. */
    public static class FlagsEvent {
        public boolean flagA;
        public boolean flagB;
        public boolean flagC;
        public boolean flagD;
    }

    /** Message 136. */
    public static class TripleLongEvent {
        public long first;
        public long second;
        public long third;
    }

    public static class LossReason {
        public static final int DEFAULT = 0;
    }

    public static class StatKey {
        public static final int LOSS_REASON = 1;
    }

    public static class LossType {
        public static final int PUBLISHER_LOSS = 1;
        public static final int NET_LOSS = 2;
        public static final int DECODE_LOSS = 3;
        public static final int OTHER_LOSS = 4;
    }

    /** Keys of a stream's metadata map (same numbering as the channel config metadata). */
    public static class MetaDataKey {
        public static final byte WIDTH_HEIGHT = 11;
        public static final byte FRAME_RATE = 13;
        public static final byte STREAM_FLAG = 30;
        public static final byte PUBLISHER_CLIENT_TYPE = 31;
        public static final byte BIT_RATE = 38;
        public static final byte ENCODE_TYPE = 46;
        public static final byte AUTO_SUBSCRIBE = 60;
        public static final byte IS_VR_STREAM = 90;
        public static final byte MIC_POS = 100;
    }

    public static class PublishKeys {
        public static final int KEY_ENCODED_TYPE = 1;
    }

    public static class PublishValues {
        public static final int ENCODED_TYPE = 1;
    }
}
