/*
 * Defines the mobile packet: MobPacket holds a MobHead and a raw byte body, and its marshal and
 * unmarshal handle the head first and the body after it. MobHead carries a uri as two Uint16
 * halves plus a map from numeric KeyEnum keys to string values, and every typed setter and getter
 * stores or parses its value as a string in that map. The init methods fill the head before a
 * send; setRetryEnabled has to be called before initSeqs, because initSeqs reads that flag to
 * choose a persistent or a temporary appData.
 */
package com.duowan.datacore.yyprotocol.protos;

import android.annotation.SuppressLint;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.utils.DeviceUtils;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.framework.utils.VersionUtils;
import com.duowan.yytvbase.yyprotocol.ent.unit.Marshallable;
import com.duowan.yytvbase.yyprotocol.ent.unit.Pack;
import com.duowan.yytvbase.yyprotocol.ent.unit.PackHelper;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketBuffer;
import com.duowan.yytvbase.yyprotocol.ent.unit.PacketMarshallable;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;
import com.duowan.yytvbase.yyprotocol.ent.unit.Unpack;
import com.duowan.yytvbase.yyprotocol.ent.unit.UnpackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.yy.com.ylog.YLog;

public class PMobcli {
    public static final int MOB_URI = 20000;
    public static final String CONTENT_TYPE_PROTOBUF = "protobuf";

    @SuppressLint("UseSparseArrays")
    public static class MobHead implements Marshallable {
        /**
         * Appended to a non-persistent appData; isPersistentAppData and isTimeoutMessage test for
         * this ending.
         */
        public static final String TEMP_SUFFIX = "-T";

        public Uint16 uriHigh = new Uint16(0);
        public Uint16 uriLow = new Uint16(0);
        /**
         * Keys are Uint16 values taken from KeyEnum; getString looks values up with a freshly
         * built Uint16, and a put under an existing key replaces its value.
         */
        public Map<Uint16, String> extraParams = new HashMap<Uint16, String>();


        /**
         * The wire value is the ordinal, so constant order is the encoding: Android_TV_Platform is
         * 5, and inserting a constant would shift every later value.
         */
        public enum PlatformEnum {
            Invalid_Platform,
            Android_Platform,
            IPhone_Platform,
            WPhone_Platform,
            Unknown_Platform,
            Android_TV_Platform,
            ;

            public final int getValue() {
                return ordinal();
            }

            /**
             * Clamps instead of throwing: a negative value gives Invalid_Platform, and anything
             * from 6 up, for example 9, gives the last constant, Android_TV_Platform.
             */
            public static PlatformEnum getPlatformEnum(int value) {
                if (value < 0) {
                    value = Invalid_Platform.getValue();
                } else if (value >= values().length) {
                    value = values().length - 1;
                }
                return values()[value];
            }
        }

        /**
         * Unlike PlatformEnum, these carry explicit numbers with gaps; they are written as Uint16
         * keys, so each must fit in 0..65535.
         */
        public static enum KeyEnum {
            Invalid_Key(0),
            Subcid_Key(1),
            Platform_Key(2),
            Deviceid_Key(3),
            LoginType_Key(4),
            AppData_Key(5),
            Version_Key(6), //客户端版本号
            Tag_MobileActName_key(7),
            Tag_MobileAct_id(8),
            Tag_MobileJsonp_key(9),
            Tag_ContentType_key(10),
            Tag_Anchor_uid(20), //主播ID
            Tag_Pts(21),
            TestEnv_ToIpPort_Key(60001), // ip:port
            TestEnv_ToNameGroup_Key(60003), // binding:group
            Hdid_Key(65011),
            AppID_Key(65012),
            ;

            private int value = 0;

            private KeyEnum(int value) {
                this.value = value;
            }

            public final int getValue() {
                return this.value;
            }

        }

        /**
         * Order on the wire is uriHigh, uriLow, then the map; unmarshal reads the same three in
         * the same order, so both must change together.
         */
        public void marshal(Pack bs) {
            bs.pushUint16(uriHigh).pushUint16(uriLow);
            PackHelper.marshalMap(bs, extraParams);
        }

        public void unmarshal(Unpack os) {
            uriHigh = os.popUint16();
            uriLow = os.popUint16();
            UnpackHelper.unmarshalMap(os, extraParams);
        }

        public void setSubcid(long cid) {
            setString(KeyEnum.Subcid_Key.getValue(), String.valueOf(cid));
        }

        /**
         * Returns 0 when the key is absent (Long.valueOf(null) throws NumberFormatException) or
         * when the stored text is not a number.
         */
        public long getSubcid() {
            String strSubcid = getString(KeyEnum.Subcid_Key.getValue());

            long subCid = 0;
            try {
                subCid = Long.valueOf(strSubcid);
            } catch (Exception e) {
                // no code
            }

            return subCid;
        }

        /**
         * Stored as the decimal text "5", the ordinal of Android_TV_Platform.
         */
        public void setPlatformAndroidTv() {
            setInt(KeyEnum.Platform_Key.getValue(), PlatformEnum.Android_TV_Platform.getValue());
        }

        public void setDeviceId() {
            setString(KeyEnum.Deviceid_Key.getValue(), DeviceUtils.getDeviceId(BasicConfig.getInstance().getContext()));
        }

        public void setPlatformIPhone() {
            setInt(KeyEnum.Platform_Key.getValue(), PlatformEnum.IPhone_Platform.getValue());
        }

        public void setPlatformWPhone() {
            setInt(KeyEnum.Platform_Key.getValue(), PlatformEnum.WPhone_Platform.getValue());
        }

        /**
         * A missing or non-numeric entry leaves platform at 0, giving Invalid_Platform; a stored
         * "5" gives Android_TV_Platform.
         */
        public PlatformEnum getPlatform() {
            String value = getString(KeyEnum.Platform_Key.getValue());
            int platform = 0;
            try {
                platform = Integer.valueOf(value);
            } catch (Exception e) {
                // no code
            }

            return PlatformEnum.getPlatformEnum(platform);
        }



        public String getDeviceId() {
            return getString(KeyEnum.Deviceid_Key.getValue());
        }

        public void setContentTypeProtobuf() {
            setString(KeyEnum.Tag_ContentType_key.getValue(), CONTENT_TYPE_PROTOBUF);
        }

        public String getContentType() {
            return getString(KeyEnum.Tag_ContentType_key.getValue());
        }

        public void setTestEnvIpPort(String toIp, int toPort) {
            // The String on the left makes the char and int concatenate as text, so host and 8080
            // give "host:8080".
            setString(KeyEnum.TestEnv_ToIpPort_Key.getValue(), toIp + ':' + toPort);
        }

        public void setTestEnvNameGroup(String binding, int group) {
            // Stored as "binding:group"; getServiceName later strips everything from the last
            // colon on.
            setString(KeyEnum.TestEnv_ToNameGroup_Key.getValue(), binding + ':' + group);
        }

        public void setAnchorUid(long uid) {
            setString(KeyEnum.Tag_Anchor_uid.getValue(), String.valueOf(uid));
        }

        public long getAnchorUid() {
            return StringUtils2.safeParseLong(getString(KeyEnum.Tag_Anchor_uid.getValue()));
        }

        public void setPts(long pts) {
            setString(KeyEnum.Tag_Pts.getValue(), String.valueOf(pts));
        }

        public long getPts() {
            return StringUtils2.safeParseLong(getString(KeyEnum.Tag_Pts.getValue()));
        }

        public void setString(int key, String value) {
            extraParams.put(new Uint16(key), value);
        }

        public void setInt(int key, int value) {
            setString(key, String.valueOf(value));
        }

        public String getString(int key) {
            return extraParams.get(new Uint16(key));
        }

        /**
         * Gives the same kind of value as setAppDataUuid(true): a fresh UUID with no suffix.
         */
        public void setAppDataRandomUuid() {
            String randomUuid = UUID.randomUUID().toString();
            setString(KeyEnum.AppData_Key.getValue(), String.valueOf(randomUuid));
        }

        /**
         * A new UUID on each call; with isPersistent false the value ends in "-T", marking it
         * temporary.
         */
        public void setAppDataUuid(boolean isPersistent) {
            StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
            if (!isPersistent) {
                sb.append(TEMP_SUFFIX);
            }
            setString(KeyEnum.AppData_Key.getValue(), sb.toString());
        }

        /**
         * AppData must be set first: with no entry getAppData returns null and endsWith throws
         * NullPointerException.
         */
        public boolean isPersistentAppData() {
            return !getAppData().endsWith(TEMP_SUFFIX);
        }

        public String getAppData() {
            return getString(KeyEnum.AppData_Key.getValue());
        }

        /**
         * Returns 0 when the entry is missing or not a whole number; a UUID value from
         * setAppDataUuid contains dashes and so always yields 0.
         */
        public long getAppDataAsLong() {
            long appData = 0;
            try {
                appData = Long.parseLong(getString(KeyEnum.AppData_Key.getValue()));
            } catch (NumberFormatException e) {
                // no code
            }
            return appData;
        }

        public void setVersion() {
            String version = VersionUtils.getVersion(BasicConfig.getInstance().getContext()).getVersionName();
            setString(KeyEnum.Version_Key.getValue(), version);
        }

        public String getVersion() {
            return getString(KeyEnum.Version_Key.getValue());
        }

        public void resetState() {
        }

        public String getHdid(){
            return getString(KeyEnum.Hdid_Key.getValue());
        }

        //使用设置yymand
        public void setAppIdYymand(){
            setString(KeyEnum.AppID_Key.getValue(), "yymand");
        }

        public String getAppId(){
            return getString(KeyEnum.AppID_Key.getValue());
        }

        /**
         * A 64-bit id that is read out as two unsigned 32-bit halves.
         */
        private long sid;
        private boolean retryEnabled;

        /**
         * The id the packet is sent for; the core passes uid 0. A response is only dispatched when
         * its sid halves are not both positive, and a received header carries sid 0.
         */
        public void setSid(long sid) {
            this.sid = sid;
        }

        public long getSidHigh() {
            // The unsigned shift keeps the high half in 0..2^32-1 even for a negative sid; for sid
            // 0x0000000500000007 this gives 5 and getSidLow gives 7.
            return sid >>> 32;
        }

        public long getSidLow() {
            return sid & 0xFFFFFFFFL;
        }

        public void initTimestamps() {
            // Stamps pts with the current wall-clock time in milliseconds, stored as decimal text.
            setPts(System.currentTimeMillis());
        }

        public void initFlags() {
            setPlatformAndroidTv();
        }

        /**
         * Read by initSeqs: a request that may be retried gets a persistent appData.
         */
        public void setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
        }

        /**
         * Sets the appData that the core keys the pending request by and the server echoes back.
         */
        public void initSeqs() {
            // With retryEnabled true the appData is a plain UUID; with false it ends in "-T", so
            // isTimeoutMessage returns true for it.
            setAppDataUuid(retryEnabled);
        }

        /**
         * Device id and version are both read through the application context held by BasicConfig.
         */
        public void initExtras() {
            setDeviceId();
            setVersion();
            setAppIdYymand();
        }

        public void initSession() {
            resetState();
        }

        /**
         * A named extra travels as the mobile act name and id pair.
         */
        public void putExtra(String name, int value) {
            // Only one name and id pair fits in the head, so a second call overwrites the first.
            setString(KeyEnum.Tag_MobileActName_key.getValue(), name);
            setInt(KeyEnum.Tag_MobileAct_id.getValue(), value);
        }

        /**
         * A temporary (non-persistent) appData marks a request whose late answer is only a
         * timeout leftover. AppData must be set.
         */
        public boolean isTimeoutMessage() {
            return !isPersistentAppData();
        }

        /**
         * The service binding set by setTestEnvNameGroup, or null.
         */
        public String getServiceName() {
            String nameGroup = getString(KeyEnum.TestEnv_ToNameGroup_Key.getValue());
            // With "svc:3" this returns "svc"; a binding that itself holds colons keeps them, so
            // "a:b:3" gives "a:b". A value with no colon makes substring throw.
            return nameGroup == null ? null : nameGroup.substring(0, nameGroup.lastIndexOf(':'));
        }
    }

    /**
     * Whole wire packet: MobHead fields followed by the opaque body bytes.
     */
    public static class MobPacket implements PacketMarshallable {
        public MobHead head = new MobHead();

        /**
         * Starts empty so marshal works when no body was assigned.
         */
        public byte[] body = new byte[0];

        public MobPacket() {
        }

        @Override
        public void marshal(PacketBuffer bs) {
            // Head first, then the length-prefixed body. unmarshal reads them back in the same
            // order.
            Pack pack = new Pack();
            head.marshal(pack);
            pack.pushBytes(body);
            // The packed head and body replace the buffer's data as one byte array.
            bs.setData(pack.toByteArray());
        }

        @Override
        public void unmarshal(PacketBuffer os) {
            byte[] fullPacket = os.getData();
            Unpack unpack = new Unpack(fullPacket);
            head.unmarshal(unpack);

            // The body is read first with the short length prefix that pushBytes writes in
            // marshal.
            body = unpack.popBytes();
            // fall back to a 32-bit length prefix when the short form yields nothing
            if (body.length == 0 && unpack.size() > 0) {
                try {
                    body = unpack.popBytesUint32();
                } catch (Throwable t) {
                    // Logs the uri as high.low together with every byte of the packet, then
                    // rethrows, so the caller still receives the failure.
                    YLog.errorTagged("PMobcli",
                            "popBytesUint32 error, uri=" + head.uriHigh.intValue()
                                    + '.' + head.uriLow.intValue() + " ,fullPacket=" + Arrays.toString(fullPacket));
                    throw t;
                }
            }
        }
    }

}
