/*
 * A shared-string cell: t is set to s, and the v child carries the given index into the shared
 * string table.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

public class TextCell extends Cell {
    public TextCell(final Location loc, final int idx) {
        super(loc);
        this.m_SharedIdx = idx;
        this.m_Element.setAttribute("t", "s");
        final Element v = new Element("v", Build.NS_S);
        v.setText(String.valueOf(this.m_SharedIdx));
        this.m_Element.addContent(v);
    }

    private final int m_SharedIdx;

}
