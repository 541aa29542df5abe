/*
 * Stores Gender as its enum ordinal, so reordering Gender constants changes what stored numbers
 * mean. An int outside the ordinal range throws ArrayIndexOutOfBoundsException.
 */
package com.duowan.datacore.bizapi.db;

import android.arch.persistence.room.TypeConverter;

import com.duowan.datacore.bizapi.user.Gender;

public class GenderConverter {

    @TypeConverter
    public static Gender toGender(int gender) {
        return Gender.values()[gender];
    }

    @TypeConverter
    public static int fromGender(Gender gender) {
        return gender.ordinal();
    }
}
