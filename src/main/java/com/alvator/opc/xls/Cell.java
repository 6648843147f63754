/*
 * Base for a worksheet cell: it holds the grid location and a SpreadsheetML c element whose r
 * attribute is the location's name. Subclasses add the value child, and the setters write the s
 * (style index) and t (type) attributes straight onto that element.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

public class Cell implements Comparable<Cell> {
    public Cell(final Location loc) {
        this.m_Location = loc;
        this.m_Element = new Element("c", Build.NS_S);
        this.m_Element.setAttribute("r", this.m_Location.getName());
    }

    public void setStyle(final int style) {
        this.m_Element.setAttribute("s", String.valueOf(style));
    }

    public void setType(final String t) {
        this.m_Element.setAttribute("t", t);
    }

    public int getX() {
        return this.m_Location.x;
    }

    public int getY() {
        return this.m_Location.y;
    }

    public Location getLocation() {
        return this.m_Location;
    }

    public Element getElement() {
        return this.m_Element;
    }

    /**
     * Compares by column only, so it orders cells within one row; two cells in the same column
     * compare equal.
     */
    @Override
    public int compareTo(final Cell other) {
        final int x1 = this.m_Location.x;
        final int x2 = other.m_Location.x;

        if (x1 < x2)
            return -1;
        if (x1 > x2)
            return 1;
        return 0;
    }

    protected final Location m_Location;
    protected final Element m_Element;
}
