package com.alvator.opc.xls.style;

import org.jdom.Element;
import com.alvator.opc.Build;
import com.alvator.opc.xls.CellUtil;

import java.awt.Color;
import java.util.Objects;

/**
 * A background fill using two colors
 *
 *
 */
public class RGBFill extends Fill {

	/**
	 * The type of the fill
	 */
	public final String type;
	
	/**
	 * The foreground color 
	 */
	public final Color fg;
	
	/**
	 * The background color
	 */
	public final Color bg;
	
	/**
	 * Construct an RGBFill instance
	 * @param fg the foreground color
	 * @param bg the background color
	 * @param type the type defining the pattern
	 */
	public RGBFill(Color fg, Color bg, String type) {
		// Any argument may be null: equals treats two nulls as equal, and getElement omits a null
		// color.
		this.fg = fg;
		this.bg = bg;
		this.type = type;
	}

	@Override
	public Element getElement() {
		Element fill = new Element("fill", Build.NS_S);
		Element patternFill = new Element("patternFill", Build.NS_S);
		patternFill.setAttribute("patternType", type);
		if (fg!=null) {
			Element fgColor = new Element("fgColor", Build.NS_S);
			fgColor.setAttribute("rgb", CellUtil.ARGB(fg));
			patternFill.addContent(fgColor);
		}
		if (bg!=null) {
			Element bgColor = new Element("bgColor", Build.NS_S);
			bgColor.setAttribute("rgb", CellUtil.ARGB(bg));
			patternFill.addContent(bgColor);
		}
		fill.addContent(patternFill);
		return fill;
	}

	/**
	 * Field-by-field match, so fills with the same type and colors reuse one FillManager index.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RGBFill) {
			RGBFill other = (RGBFill)obj;
			return equal(type, other.type)
					&& equal(fg, other.fg)
					&& equal(bg, other.bg);
				
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(type) + Objects.hashCode(fg)<<16 + Objects.hashCode(bg)<<8;
	}

	/**
	 * Two nulls match; a null never matches a non-null value.
	 */
	private boolean equal(Object o1, Object o2) {
		if (o1==null)
			return o2==null;
		return o1.equals(o2);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("RGBFill");
		sb.append(", ");
		sb.append(fg);
		sb.append(", ");
		sb.append(bg);
		sb.append(", ");
		sb.append(type);
		return sb.toString();
	}
}
