/*
 * Holds one user's profile as public, mutable fields with no checks on what is written to them.
 * getLargestIconUrl is the only logic, and it picks an avatar url by size.
 */
package com.duowan.datacore.bizapi.user;

/**
 * A user's profile as the app shows it: filled from the IM user fields (UserInfoMapper.fillFromMap)
 * or from a tb_user_info row (UserInfoMapper.toUserInfo).
 */
public class UserInfo {

    public enum OnlineState {
        Online
    }

    public long userId;
    public long yyId;
    public String nickName;
    public String signature;
    /**
     * Starts as Unknown, so a profile whose source gives no gender still has a non-null value.
     */
    public Gender gender = Gender.Unknown;
    public int iconIndex;
    public String iconUrl;
    public String iconUrl_100_100;
    public String iconUrl_144_144;
    public String iconUrl_640_640;
    public int birthday;
    public int area;
    public int province;
    public int city;
    public String description;
    public long updateTime;
    /**
     * 主播昵称 (stage_name)
     */
    public String reserve1;
    public int credits;
    public long fans;

    /**
     * The largest avatar that is set: 640, then 144, then 100, then the plain icon url; "" when
     * none is.
     */
    public String getLargestIconUrl() {
        // The array order sets the preference. With 640 null, 144 "" and 100 set, the loop skips
        // the first two and returns the 100 url.
        String[] urls = {iconUrl_640_640, iconUrl_144_144, iconUrl_100_100, iconUrl};
        for (String url : urls) {
            if (url != null && url.length() > 0) {
                return url;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", yyId=" + yyId + ", nickName='" + nickName + "'}";
    }
}
