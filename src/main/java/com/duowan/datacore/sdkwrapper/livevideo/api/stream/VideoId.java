/*
 * Mutable value pairing a uid with a publish id, with value-based equals and hashCode and a packed
 * 64-bit stream config id derived from both.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.stream;

/**
 * The video id
 */
public class VideoId {

    private long mUid;

    private long mPublishId;

    public VideoId() {
    }

    public VideoId(long uid, long publishId) {
        mUid = uid;
        mPublishId = publishId;
    }

    /**
     * A null argument leaves this object unchanged.
     */
    public void copyFrom(VideoId videoId) {
        if (videoId != null) {
            mUid = videoId.mUid;
            mPublishId = videoId.mPublishId;
        }
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    public long getPublishId() {
        return mPublishId;
    }

    public void setPublishId(long publishId) {
        this.mPublishId = publishId;
    }

    public void clear() {
        mUid = 0;
        mPublishId = 0;
    }

    /**
     * Uid fills the high 32 bits and the low 32 bits of publishId fill the rest; e.g. uid 5,
     * publishId 7 gives 5·2^32+7 = 21474836487, and publishId -1 masks to 4294967295. Uid bits
     * above 31 shift out, and publish ids equal in their low 32 bits yield the same result.
     */
    public long getStreamConfigId() {
        return (mUid << 32) + (mPublishId & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a VideoId.
        if (o == null || getClass() != o.getClass()) return false;

        VideoId videoId = (VideoId) o;

        return (mUid == videoId.mUid && mPublishId == videoId.mPublishId);

    }

    @Override
    public int hashCode() {
        int result = (int) (mUid ^ (mUid >>> 32));
        result = 31 * result + (int) (mPublishId ^ (mPublishId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "VideoId{" +
            "mUid=" + mUid +
            ", mPublishId=" + mPublishId +
            ", mStreamConfigId=" + getStreamConfigId() +
            '}';
    }
}
