package com.alvator.opc.xls.style;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect all fonts found in cells into single font list.
 * Duplicates will be eliminated
 *
 *
 */
public class FontManager {

	/**
	 * Default font is 10-point Arial
	 */
	public static final Font DEFAULT_FONT = new Font("Arial", 10);
	
	/**
	 * Index 0 is always DEFAULT_FONT.
	 */
	public FontManager(Element fonts) {
		m_Fonts = fonts;
		addFont(DEFAULT_FONT);
	}
	
	/**
	 * Returns the first index of an equal font, appending it when absent. f must not be null,
	 * since the append calls f.getElement().
	 */
	public int getFontIndex(Font f) {
		int idx = m_FontList.indexOf(f);
		if (idx<0) {
			idx = m_FontList.size();
			addFont(f);
		}
		return idx;
	}

	/**
	 * Add font to list and create XML element
	 * @param f the font
	 */
	private void addFont(Font f) {
		m_FontList.add(f);
		m_Fonts.addContent(f.getElement());
		m_Fonts.setAttribute("count", String.valueOf(m_FontList.size()));
	}
	
	private final List<Font> m_FontList = new ArrayList<Font>();
	
	private final Element m_Fonts;
}
