package com.alvator.opc.util;

import java.awt.Color;

public class ColorUtil {
    /**
     * Six hex digits RRGGBB, in uppercase: opaque red gives "FF0000".
     */
    public static String srgbClr(final Color c) {
        return String.format("%06X", c.getRGB() & 0xFFFFFF);
    }

    /**
     * The DrawingML alpha in thousandths of a percent: alpha 255 gives "100000".
     */
    public static String alpha(final Color c) {
        return String.valueOf(c.getAlpha() * 100000 / 255);
    }
}
