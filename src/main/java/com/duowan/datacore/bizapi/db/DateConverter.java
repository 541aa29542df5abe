/*
 * Room converters between java.util.Date and a nullable Long of epoch milliseconds, passing null
 * through unchanged in both directions.
 */
package com.duowan.datacore.bizapi.db;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
