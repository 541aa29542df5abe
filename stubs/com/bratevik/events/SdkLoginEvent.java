// Stand-in for the protocol SDK's login-module events (com.bratevik, vendor, not served by any
// registry), sent to the app's handlers under the message ids noted on each class.
package com.bratevik.events;

import android.util.SparseArray;

import com.bratevik.base.ProtoEvent;

public class SdkLoginEvent {

    /** 110004: sign-in result; 4 carries an auth-service answer in authData, 200 means signed in. */
    public static class LoginResNGEvent extends ProtoEvent {
        public int uSrvResCode;
        public byte[] authData;
    }

    /** User properties by id: numbers and byte strings. */
    public static class Props {
        public final SparseArray<Integer> ints = new SparseArray<>();
        public final SparseArray<byte[]> bytes = new SparseArray<>();

        public int getInt(int id) {
            Integer value = ints.get(id);
            return value == null ? 0 : value;
        }

        public byte[] getBytes(int id) {
            byte[] value = bytes.get(id);
            return value == null ? new byte[0] : value;
        }
    }

    /** 10011: the signed-in user's own properties. */
    public static class MyInfoEvent extends ProtoEvent {
        public Props props = new Props();
    }

    /** 10019: the account was signed in elsewhere. */
    public static class KickoffEvent extends ProtoEvent {
        public int code;
        public byte[] reason;
    }

    /** 10020: data relayed from another client. */
    public static class TransmitDataEvent extends ProtoEvent {
        public byte[] data;
    }

    /** 110017 */
    public static class ApplyTempChannelResEvent extends ProtoEvent {
        public int resCode;
        public long topSid;
        public long subSid;
        public long asid;
        public String context;
    }

    /** 110018 */
    public static class DestroyTempChannelResEvent extends ProtoEvent {
        public int resCode;
    }
}
