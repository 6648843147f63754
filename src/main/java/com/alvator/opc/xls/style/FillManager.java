package com.alvator.opc.xls.style;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect all fills found in cells into single fill list.
 * Duplicates will be eliminated
 *
 *
 */
public class FillManager {

	/**
	 * A fill that displays no background pattern
	 */
	public static final Fill DEFAULT_FILL_NONE = new IndexedFill("none");
	
	/**
	 * A fill that displays a background with 12.5 gray
	 */
	public static final Fill DEFAULT_FILL_GRAY125 = new IndexedFill("gray125");
	
	/**
	 * Indices 0 and 1 always hold the none and gray125 fills, added here before any caller's fill.
	 */
	public FillManager(Element fills) {
		m_Fills = fills;
		addFill(DEFAULT_FILL_NONE);
		addFill(DEFAULT_FILL_GRAY125);
	}
	
	/**
	 * Null maps to index 0. An equal fill already present returns its first index; otherwise the
	 * fill is appended at the end.
	 */
	public int getFillIndex(Fill f) {
		if (f==null)
			return 0;
		int idx = m_FillList.indexOf(f);
		if (idx<0) {
			idx = m_FillList.size();
			addFill(f);
		}
		return idx;
	}

	/**
	 * Add fill to list and create XML element
	 * @param f the fill
	 */
	private void addFill(Fill f) {
		m_FillList.add(f);
		m_Fills.addContent(f.getElement());
		// count is rewritten on every add so it matches the number of child elements.
		m_Fills.setAttribute("count", String.valueOf(m_FillList.size()));
	}
	
	private final List<Fill> m_FillList = new ArrayList<Fill>();
	
	private final Element m_Fills;
}
