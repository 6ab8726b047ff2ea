/*
 * Builds three shared SimpleDateFormat instances once, when the class is initialized. It first
 * registers the class with the string table and then reads each pattern from that table. It also
 * exposes a public static string field.
 */
package com.zenvonix.faceoff.fingerprint;

import java.text.SimpleDateFormat;

import ns.StringTable;

public class DateFormats {

    public static final SimpleDateFormat primaryDateFormat;
    public static final SimpleDateFormat secondaryDateFormat;
    public static final SimpleDateFormat tertiaryDateFormat;

    static {
        StringTable.register(DateFormats.class, 1361);
        primaryDateFormat = new SimpleDateFormat(StringTable.get(20767));
        secondaryDateFormat = new SimpleDateFormat(StringTable.get(20768));
        tertiaryDateFormat = new SimpleDateFormat(StringTable.get(20769));
    }


    public static String dateString;

}
