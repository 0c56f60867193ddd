package com.welsavio.letsfeelz.LocalDB;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its epoch milliseconds; null stays null both ways.
 */
public class DateConverter {

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
