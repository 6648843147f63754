/*
 * Records one column's custom width and renders it as a col element covering only that column; the
 * zero-based index becomes the one-based min and max.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

public class Col {
    public Col(final int idx, final int width) {
        this.idx = idx;
        this.width = width;
    }

    public Element getElement() {
        final Element col = new Element("col", Build.NS_S);
        final String pos = String.valueOf(this.idx + 1);
        col.setAttribute("min", pos);
        col.setAttribute("max", pos);
        // A width of 2000 gives 0.07 * 2000 / 20 = 7.0.
        col.setAttribute("width", String.valueOf(0.07 * this.width / 20.0));
        col.setAttribute("customWidth", "1");
        return col;
    }

    public final int idx;
    public final int width;
}
