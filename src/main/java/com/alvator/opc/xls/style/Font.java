package com.alvator.opc.xls.style;

import org.jdom.Element;
import com.alvator.opc.Build;
import com.alvator.opc.xls.CellUtil;

import java.awt.Color;

/**
 * Immutable font description. equals and hashCode cover name, size, bold, italic and color, so
 * equal fonts share one index in FontManager.
 */
public class Font {
	/**
	 * Name of the font
	 */
	public final String name;

	/**
	 * If not null, the color of the font
	 */
	public final Color color;

	/**
	 * Point size of the font
	 */
	public final int size;

	/**
	 * If true, display as bold
	 */
	public final boolean bold;

	/**
	 * If true, display as italic
	 */
	public final boolean italic;

	public Font(String name, int size) {
		this(name, size, false, false);
	}

	/**
	 * Construct a font instance
	 * 
	 * @param name
	 *            of the font
	 * @param size
	 *            in points
	 * @param bold
	 *            if true, the font is bold
	 * @param italic
	 *            if true, the font is italic
	 */
	public Font(String name, int size, boolean bold, boolean italic) {
		// Checked only with assertions enabled; a null name otherwise fails later in equals or
		// hashCode.
		assert name != null;
		this.name = name;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.color = null;
	}

	/**
	 * Construct a font instance
	 * 
	 * @param name
	 *            of the font
	 * @param size
	 *            in points
	 * @param bold
	 *            if true, the font is bold
	 * @param italic
	 *            if true, the font is italic
	 * @param c
	 *            the color of the font, may be null
	 */
	public Font(String name, int size, boolean bold, boolean italic, Color c) {
		assert name != null;
		this.name = name;
		this.size = size;
		this.bold = bold;
		this.italic = italic;
		this.color = c;
	}

	/**
	 * Get element representing this font
	 * 
	 * @return the element
	 */
	public Element getElement() {
		Element font = new Element("font", Build.NS_S);
		if (bold)
			font.addContent(new Element("b", Build.NS_S));
		if (italic)
			font.addContent(new Element("i", Build.NS_S));
		Element esz = new Element("sz", Build.NS_S);
		Element ename = new Element("name", Build.NS_S);
		esz.setAttribute("val", String.valueOf(size));
		ename.setAttribute("val", name);
		font.addContent(esz);
		font.addContent(ename);
		// A color whose RGB part is 0 (black at any alpha) writes no color element, though equals
		// still treats it as distinct from null.
		if (color != null && (color.getRGB() & 0xFFFFFF) != 0) {
			Element c = new Element("color", Build.NS_S);
			c.setAttribute("rgb", CellUtil.ARGB(color));
			font.addContent(c);
		}
		return font;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Font) {
			Font other = (Font) obj;
			return name.equals(other.name) && size == other.size
					&& bold == other.bold && italic == other.italic
					&& equals(color, other.color);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Consistent with equals: every field compared there contributes here, with a null color
		// hashing to 1.
		return name.hashCode() + size + (bold ? 200 : 0) + (italic ? 400 : 0)
				+ hash(color);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(", ");
		sb.append(color);
		sb.append(", ");
		sb.append(size);
		sb.append(", ");
		sb.append(bold);
		sb.append(", ");
		sb.append(italic);
		sb.append(", ");
		return sb.toString();
	}

	/**
	 * Compare colors, either of which may be null
	 * @param c1 first Color
	 * @param c2 second Color
	 * @return true if both are null or c1.equals(c2)
	 */
	private static boolean equals(Color c1, Color c2) {
		if (c1 == null) {
			return c2 == null;
		}
		return c1.equals(c2);
	}

	/**
	 * Hash a color, which may be null
	 * @param c the color
	 * @return the color hash code, or 1 if null
	 */
	private static int hash(Color c) {
		if (c == null) {
			return 1;
		}
		return c.hashCode();
	}
}
