/*
 * Holds one chat medal's image key, display position, image size and priority, and converts it to
 * and from a string map and a Parcel. The map constructor and medalInfoToMap use the same five
 * keys, so a map written by one can be read back by the other. writeToParcel and the Parcel
 * constructor use the same field order. The extend map appears only in toString and is neither
 * parceled nor written to the map.
 */
package com.duowan.framework.danmu.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.framework.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>聊天勋章信息.<p/>
 */
public class ChatMedalInfo implements Parcelable {

    public static final Creator<ChatMedalInfo> CREATOR = new Creator<ChatMedalInfo>() {
        @Override
        public ChatMedalInfo createFromParcel(Parcel source) {
            return new ChatMedalInfo(source);
        }

        @Override
        public ChatMedalInfo[] newArray(int size) {
            return new ChatMedalInfo[size];
        }
    };

    public String imgKey = "";

    /**
     * 勋章显示位置
     */
    public int pos = 0;

    /**
     * 勋章图片宽
     */
    public int imgWidth = 0;

    /**
     * 勋章图片高
     */
    public int imgHeight = 0;

    /**
     * 勋章图片的显示优先级
     */
    public int priority = 0;

    public Map<String, Object> extend;

    public ChatMedalInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on
     * either side assigns values to the wrong fields.
     */
    protected ChatMedalInfo(Parcel in) {
        imgKey = in.readString();
        pos = in.readInt();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        priority = in.readInt();
    }

    /**
     * The map must be non-null; a missing imgKey becomes an empty string, so imgKey is never null
     * after this constructor, and numeric fields go through StringUtils2.safeParseInt.
     */
    public ChatMedalInfo(Map<String, String> medalExtMap) {
        imgKey = medalExtMap.get("imgKey");
        imgKey = imgKey == null ? "" : imgKey;
        pos = StringUtils2.safeParseInt(medalExtMap.get("pos"));
        imgWidth = StringUtils2.safeParseInt(medalExtMap.get("imgWidth"));
        imgHeight = StringUtils2.safeParseInt(medalExtMap.get("imgHeight"));
        priority = StringUtils2.safeParseInt(medalExtMap.get("priority"));
    }

    /**
     * Numbers are written as decimal strings under the same keys the map constructor reads back.
     */
    public Map<String, String> medalInfoToMap() {
        Map<String, String> medalInfoMap = new HashMap<>();
        medalInfoMap.put("imgKey", imgKey);
        medalInfoMap.put("pos", String.valueOf(pos));
        medalInfoMap.put("imgWidth", String.valueOf(imgWidth));
        medalInfoMap.put("imgHeight", String.valueOf(imgHeight));
        medalInfoMap.put("priority", String.valueOf(priority));
        return medalInfoMap;
    }

    @Override
    public String toString() {
        return "ChatMedalInfo{" +
                "imgKey='" + imgKey + '\'' +
                ", pos=" + pos +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", priority=" + priority +
                ", extend=" + extend +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgKey);
        dest.writeInt(pos);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeInt(priority);
    }
}
