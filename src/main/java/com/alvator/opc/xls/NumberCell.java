/*
 * A cell whose v child holds a number in String.valueOf form, with no t attribute added. The two
 * constructors differ only in that formatting: the long 3 is written as 3 and the double 3 as 3.0.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

public class NumberCell extends Cell {
    public NumberCell(final Location loc, final long value) {
        super(loc);
        this.m_Value = String.valueOf(value);
        final Element v = new Element("v", Build.NS_S);
        v.setText(this.m_Value);
        this.m_Element.addContent(v);
    }

    public NumberCell(final Location loc, final double value) {
        super(loc);
        this.m_Value = String.valueOf(value);
        final Element v = new Element("v", Build.NS_S);
        v.setText(this.m_Value);
        this.m_Element.addContent(v);
    }

    private String m_Value;
}
