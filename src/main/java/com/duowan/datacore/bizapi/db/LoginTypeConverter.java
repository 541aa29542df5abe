/*
 * Stores LoginType as its enum ordinal and reads it back by index, so the order of the LoginType
 * constants fixes the stored numbers. A value past the last constant throws
 * ArrayIndexOutOfBoundsException.
 */
package com.duowan.datacore.bizapi.db;

import android.arch.persistence.room.TypeConverter;

import com.duowan.datacore.bizapi.login.LoginType;

public class LoginTypeConverter {

    @TypeConverter
    public static LoginType toLoginType(int state) {
        // negative values mean no login type was stored
        return state < 0 ? LoginType.None : LoginType.values()[state];
    }

    @TypeConverter
    public static int fromLoginType(LoginType loginType) {
        return loginType.ordinal();
    }
}
