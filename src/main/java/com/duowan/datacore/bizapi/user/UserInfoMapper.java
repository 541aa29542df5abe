/*
 * Converts user profiles between the Room row UserInfoEntity and the UserInfo model, and fills a
 * UserInfo from the raw key-to-bytes fields returned by the SDK wrapper. The two converters copy
 * field by field in opposite directions, so a field added to one must be added to both to survive
 * a round trip. fillFromMap decodes each value, maps known keys onto UserInfo fields through
 * setGender and normalizeBirthday, and records each id it sees in a list the caller owns.
 */
package com.duowan.datacore.bizapi.user;

import com.duowan.datacore.sdkwrapper.common.UserInfoFields;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.framework.utils.TextUtils2;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class UserInfoMapper {
    private static final String TAG = "UserInfoMapper";
    /**
     * Entity to UserInfo; stageName is copied into reserve1.
     */
    public static UserInfo toUserInfo(UserInfoEntity udUserInfo) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId         = udUserInfo.userId;
        userInfo.yyId           = udUserInfo.yyId;
        userInfo.nickName       = udUserInfo.nickName;
        userInfo.signature      = udUserInfo.signature;
        userInfo.gender         = udUserInfo.gender;
        userInfo.iconIndex = udUserInfo.iconIndex;
        userInfo.iconUrl        = udUserInfo.iconUrl;
        userInfo.iconUrl_100_100 = udUserInfo.iconUrl100;
        userInfo.iconUrl_144_144 = udUserInfo.iconUrl144;
        userInfo.iconUrl_640_640 = udUserInfo.iconUrl640;
        userInfo.birthday       = udUserInfo.birthday;
        userInfo.area           = udUserInfo.area;
        userInfo.province       = udUserInfo.province;
        userInfo.city           = udUserInfo.city;
        userInfo.description    = udUserInfo.description;
        userInfo.updateTime     = udUserInfo.updateTime;
        userInfo.reserve1       = udUserInfo.stageName;
        return userInfo;
    }

    /**
     * Reverses toUserInfo field for field, moving reserve1 back into stageName.
     */
    public static UserInfoEntity toEntity(UserInfo userInfo) {
        UserInfoEntity entity = new UserInfoEntity();
        entity.userId           = userInfo.userId;
        entity.yyId             = userInfo.yyId;
        entity.nickName         = userInfo.nickName;
        entity.signature        = userInfo.signature;
        entity.gender           = userInfo.gender;
        entity.iconIndex        = userInfo.iconIndex;
        entity.iconUrl          = userInfo.iconUrl;
        entity.iconUrl100       = userInfo.iconUrl_100_100;
        entity.iconUrl144       = userInfo.iconUrl_144_144;
        entity.iconUrl640       = userInfo.iconUrl_640_640;
        entity.birthday         = userInfo.birthday;
        entity.area             = userInfo.area;
        entity.province         = userInfo.province;
        entity.city             = userInfo.city;
        entity.description      = userInfo.description;
        entity.updateTime       = userInfo.updateTime;
        entity.stageName        = userInfo.reserve1;
        return entity;
    }

    /**
     * Applies each non-empty field from the result onto info in place. Keys not listed below are
     * ignored, and fields whose key is absent or empty keep their current value. Map iteration
     * order does not matter because each key sets only its own field.
     */
    public static void fillFromMap(UserInfoFields result, UserInfo info, List<Long> userIds) {
        Map<String,byte[]> paires = result.getFields();
        for (Map.Entry<String, byte[]> entry : paires.entrySet()) {
            String key = entry.getKey();
            byte[] value = entry.getValue();
            // Decodes with the platform default charset, since no charset is given.
            String valStr = new String(value);

            // Skipping empty values keeps info's earlier value rather than overwriting it with a
            // blank or failing to parse it.
            if(TextUtils2.isEmpty(valStr)) {
                continue;
            }

            // Long.valueOf throws NumberFormatException for a non-numeric id, which ends the whole
            // loop.
            if(key.equals("id")) {
                info.userId = Long.valueOf(valStr);

                // Adds the id to the caller's list only if it is not already there, so repeated
                // calls add no repeats; contains is a linear scan.
                if(!userIds.contains(info.userId)) {
                    userIds.add(info.userId);
                }

                continue;
            }

            if(key.equals("nick")) {
                info.nickName = valStr;
                continue;
            }

            if(key.equals("sex")) {
                setGender(info, StringUtils2.toInt(valStr));
                continue;
            }

            if(key.equals("birthday")) {
                info.birthday = normalizeBirthday(StringUtils2.toInt(valStr));
                continue;
            }

            if(key.equals("area")) {
                info.area = StringUtils2.toInt(valStr);
                continue;
            }

            if(key.equals("province")) {
                info.province = StringUtils2.toInt(valStr);
                continue;
            }

            if(key.equals("city")) {
                info.city = StringUtils2.toInt(valStr);
                continue;
            }

            if(key.equals("sign")) {
                info.signature = valStr;
                continue;
            }

            if(key.equals("intro")) {
                info.description = valStr;
                continue;
            }

            if(key.equals("jifen")) {
                //返回积分,要除以60
                info.credits = (int)Math.floor(StringUtils2.toInt(valStr) / 60);
                continue;
            }

            if(key.equals("yyno")) {
                info.yyId = Long.valueOf(valStr);
                continue;
            }

            // A logo index that fails to convert is logged, and the previous iconIndex is kept.
            if(key.equals("logo_index")) {
                try {
                    info.iconIndex = StringUtils2.toInt(valStr);
                } catch (Throwable throwable) {
                    YLog.error(TAG, " userId : "+info.userId + "valStr : "+valStr+"throwable : " + throwable);
                }

                continue;
            }

            if(key.equals("custom_logo")) {
                info.iconUrl = valStr;
                continue;
            }
            if(key.equals("hd_logo_100")) {
                info.iconUrl_100_100 = valStr;
                continue;
            }
            if(key.equals("hd_logo_144")) {
                info.iconUrl_144_144 = valStr;
                continue;
            }

            if(key.equals("hd_logo_640")) {
                info.iconUrl_640_640 = valStr;
                continue;
            }

            // This is the last branch, so no continue is needed; the stage name travels in
            // reserve1, as in toUserInfo.
            if (key.equals("stage_name")) {
                info.reserve1 = valStr;
            }
        }

        return ;
    }

    /**
     * Codes 0 and 1 give Female and Male; 2 and every other code, including negatives, fall
     * through to Unknown.
     */
    private static void setGender(UserInfo info, int value) {
        switch (value) {

            //女
            case 0: {
                info.gender = Gender.Female;
                break;
            }
            //男
            case 1: {
                info.gender = Gender.Male;
                break;
            }
            //未知
            case 2:
            default: {
                info.gender = Gender.Unknown;
                break;
            }
        }
    }

    // A missing birthday falls back to January 1st of the year 18 years ago
    public static int normalizeBirthday(int birthday) {
        // Any positive value is returned unchanged; only zero and negatives get the fallback.
        if(birthday > 0)
            return birthday;

        String s = null;
        try {
            // Builds the year minus 18 followed by "0101", which gives an eight-digit int while
            // the year has four digits.
            s  = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 18) + "0101";
            // A result of any other length, or a parse failure, returns the fixed constant
            // instead.
            if (s != null && !s.isEmpty() && s.length() == 8) {
                return Integer.parseInt(s);
            }
        } catch (NumberFormatException e) {
            return 20050411;
        }
        return 20050411;
    }
}
