package com.alvator.opc.xls;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;

public class CellUtil {

    /**
     * Fraction of the day in the default time zone, with milliseconds dropped. For 06:00:00 this
     * is 21600 / 86400 = 0.25.
     */
    public static double getTimeValue(final Date d) {
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        final long hours = c.get(Calendar.HOUR_OF_DAY);
        final long mins = c.get(Calendar.MINUTE);
        final long secs = c.get(Calendar.SECOND);
        final long total = (hours * 60 + mins) * 60 + secs;
        return total / 86400.0;
    }

    /**
     * Whole days since 1 January 1900 in the default time zone, plus an offset. For 1900-01-01
     * this is 0 + 1 = 1.
     */
    public static double getDateValue(final Date d) {
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        final long d_time = c.getTimeInMillis();
        // 1900-1-1
        c.set(Calendar.YEAR, 1900);
        c.set(Calendar.DAY_OF_YEAR, 1);
        final long epoch_time = c.getTimeInMillis();
        // Serial number offset, raised after fixed cutoff dates
        int offset = 1;
        if (d.after(at(0, 1, 28))) // 1900-2-28
            ++offset;
        if (d.after(at(40, 1, 25))) // 1940-2-25
            ++offset;
        return (d_time - epoch_time) / 86400000L + offset;
    }

    /**
     * Deprecated Date constructor: year counts from 1900 and month from 0, so at(0, 1, 28) is
     * midnight on 28 February 1900.
     */
    private static Date at(final int year, final int month, final int date) {
        return new Date(year, month, date);
    }

    public static double getTimestampValue(final Date d) {
        return getDateValue(d) + getTimeValue(d);
    }

    /**
     * Eight hex digits with alpha first, in lowercase. Opaque red gives "ffff0000".
     */
    public static String ARGB(final Color c) {
        final StringBuilder sb = new StringBuilder();
        hex(sb, c.getAlpha());
        hex(sb, c.getRed());
        hex(sb, c.getGreen());
        hex(sb, c.getBlue());
        return sb.toString();
    }

    /**
     * Pads to two digits, assuming a value from 0 to 255.
     */
    private static void hex(final StringBuilder sb, final int i) {
        if (i < 16)
            sb.append('0');
        sb.append(Integer.toHexString(i));
    }
}
