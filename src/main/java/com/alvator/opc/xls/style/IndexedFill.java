package com.alvator.opc.xls.style;

import org.jdom.Element;
import com.alvator.opc.Build;

/**
 * An indexed fill
 *
 *
 */
public class IndexedFill extends Fill {
	
	/**
	 * Must not be null, since equals dereferences it.
	 */
	public final String name;
	
	public final int fg;
	
	public final int bg;
	
	/**
	 * Construct indexed fill having no colors
	 * @param name the pattern name
	 */
	public IndexedFill(String name) {
		this.name = name;
		// -1 means no color; getElement writes fgColor or bgColor only for indices of 0 or more.
		this.fg = -1;
		this.bg = -1;
	}
	
	/**
	 * Construct indexed fill having specified colors
	 * @param name the pattern name
	 * @param fg the foreground color index
	 * @param bg the background color index
	 */
	public IndexedFill(String name, int fg, int bg) {
		this.name = name;
		this.fg = fg;
		this.bg = bg;
	}

	@Override
	public Element getElement() {
		Element fill = new Element("fill", Build.NS_S);
		Element patternFill = new Element("patternFill", Build.NS_S);
		patternFill.setAttribute("patternType", name);
		if (fg>=0) {
			Element fgColor = new Element("fgColor", Build.NS_S);
			fgColor.setAttribute("indexed", String.valueOf(fg));
			patternFill.addContent(fgColor);
		}
		if (bg>=0) {
			Element bgColor = new Element("bgColor", Build.NS_S);
			bgColor.setAttribute("indexed", String.valueOf(bg));
			patternFill.addContent(bgColor);
		}
		fill.addContent(patternFill);
		return fill;
	}

	/**
	 * Matches on name and both indices, so a fill built with explicit -1 colors equals the
	 * no-color form and shares its FillManager index.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IndexedFill) {
			IndexedFill other = (IndexedFill)obj;
			return name.equals(other.name)
					&& fg==other.fg
					&& bg==other.bg;
				
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return name.hashCode() + fg<<16 + bg<<8;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("IndexedFill");
		sb.append(", ");
		sb.append(name);
		sb.append(", ");
		sb.append(fg);
		sb.append(", ");
		sb.append(bg);
		return sb.toString();
	}
}
