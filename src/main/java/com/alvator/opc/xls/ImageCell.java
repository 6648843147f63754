/*
 * A cell of shared-string type (t="s") whose v child holds the given index, the same layout that
 * TextCell builds.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

public class ImageCell extends Cell {
    public ImageCell(final Location loc, final int idx) {
        super(loc);
        this.m_SharedIdx = idx;
        this.m_Element.setAttribute("t", "s");
        final Element v = new Element("v", Build.NS_S);
        v.setText(String.valueOf(this.m_SharedIdx));
        this.m_Element.addContent(v);
    }

    private final int m_SharedIdx;

}
