package com.alvator.opc.xls.style;

import org.jdom.Element;
import com.alvator.opc.Build;

/**
 * A formatting string for numbers
 *
 *
 */
public class Format {
	/**
	 * A code value defining the format
	 */
	public final String code;
	
	/**
	 * code must not be null: equals and hashCode dereference it.
	 */
	public Format(String code) {
		this.code = code;
	}
	
	/**
	 * Get element representing this format
	 * @param id the format id
	 * @return the XML element
	 */
	public Element getElement(int id) {
		Element numFmt = new Element("numFmt", Build.NS_S);
		numFmt.setAttribute("numFmtId", String.valueOf(id));
		numFmt.setAttribute("formatCode", code);
		return numFmt;
	}
	
	/**
	 * Two formats are equal exactly when their codes are, so managers deduplicate by code.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Format) {
			Format other = (Format)obj;
			return code.equals(other.code);
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return code.hashCode();
	}
	
	@Override
	public String toString() {
		return code;
	}
}
