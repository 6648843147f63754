/*
 * Turns Java dates into Excel serial numbers, where the whole part counts days and the fraction is
 * the time of day, and turns AWT colours into eight-digit ARGB hex strings. Fields are read
 * through a Calendar in the default time zone.
 */
package com.alvator.opc.xls;

import java.awt.Color;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public class CellUtil {

    public static double getTimeValue(final Date d) {
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        final long hours = c.get(Calendar.HOUR_OF_DAY);
        final long mins = c.get(Calendar.MINUTE);
        final long secs = c.get(Calendar.SECOND);
        // Seconds since midnight divided by the 86400 seconds in a day: 06:00:00 gives 21600 /
        // 86400 = 0.25. Milliseconds are dropped.
        final long total = (hours * 60 + mins) * 60 + secs;
        return total / 86400.0;
    }

    /**
     * Excel's serial for the calendar day in the default time zone: 1900-01-01 is 1, and days
     * after 1900-02-28 count one more, for the 29 February 1900 that Excel holds.
     */
    public static double getDateValue(final Date d) {
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        final LocalDate day = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Serial number offset, raised after 1900-2-28
        int offset = 1;
        if (day.isAfter(LocalDate.of(1900, 2, 28)))
            ++offset;
        // For 1900-03-01 the gap from 1900-01-01 is 59 days and the offset is 2, so the result is
        // 61.
        return ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), day) + offset;
    }

    public static double getTimestampValue(final Date d) {
        return getDateValue(d) + getTimeValue(d);
    }

    public static String ARGB(final Color c) {
        final StringBuilder sb = new StringBuilder();
        hex(sb, c.getAlpha());
        hex(sb, c.getRed());
        hex(sb, c.getGreen());
        hex(sb, c.getBlue());
        return sb.toString();
    }

    private static void hex(final StringBuilder sb, final int i) {
        // Pads each component to two hex digits: 10 becomes 0a and 255 stays ff, so opaque red
        // gives ffff0000.
        if (i < 16)
            sb.append('0');
        sb.append(Integer.toHexString(i));
    }
}
