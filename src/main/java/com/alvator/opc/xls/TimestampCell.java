/*
 * Wraps a Date in a cell whose "v" element holds the text of CellUtil.getTimestampValue(d), while
 * getDate returns the original Date.
 */
package com.alvator.opc.xls;

import com.alvator.opc.Build;

import org.jdom.Element;

import java.util.Date;

/**
 * A cell containing a date/time value
 *
 *
 */
public class TimestampCell extends Cell {

	public TimestampCell(Location loc, Date d) {
		super(loc);
		m_Value = d;
		Element v = new Element("v", Build.NS_S);
		v.setText(String.valueOf(CellUtil.getTimestampValue(d)));
		m_Element.addContent(v);
	}
	
	public Date getDate() {
		return m_Value;
	}
	
	private final Date m_Value;
}
