/*
 * Mutable record of a user uid and mic position, where identity for equals and hashCode is the uid
 * alone.
 */
package com.duowan.datacore.sdkwrapper.livevideo.api.mic;

public class MicUserInfo {
    private long userUid;
    private int micPos;

    public MicUserInfo(long uid) {
        userUid = uid;
    }

    public long getUserUid() {
        return userUid;
    }

    public void setUserUid(long userUid) {
        this.userUid = userUid;
    }

    public int getMicPos() {
        return micPos;
    }

    public void setMicPos(int micPos) {
        this.micPos = micPos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MicUserInfo that = (MicUserInfo) o;

        // micPos is ignored, so two infos for the same uid at different positions compare equal.
        return userUid == that.userUid;
    }

    @Override
    public int hashCode() {
        // XORs the uid's high and low 32-bit halves, matching Long.hashCode; uid 5 gives 5.
        return (int) (userUid ^ (userUid >>> 32));
    }

    @Override
    public String toString() {
        return "MicUserInfo{" +
                "mUserUid=" + userUid +
                ", mMicPos=" + micPos +
                '}';
    }
}
