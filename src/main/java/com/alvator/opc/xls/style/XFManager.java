package com.alvator.opc.xls.style;

import com.alvator.opc.Build;
import com.alvator.opc.xls.Styles;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect all cell formats into the cellXfs list.
 * Duplicates will be eliminated
 *
 */
public class XFManager {

	/**
	 * Index 0 is always the default format.
	 */
	public XFManager(final Styles styles, final Element cellXfs) {
		this.m_Styles = styles;
		this.m_CellXfs = cellXfs;
		this.addXF(new XF(null, null, null));
	}

	/**
	 * Returns the first index of an equal format, appending it when absent. This is the index
	 * that Cell.setStyle takes.
	 */
	public int getXFIndex(final XF xf) {
		int idx = this.m_XFList.indexOf(xf);
		if (idx < 0) {
			idx = this.m_XFList.size();
			this.addXF(xf);
		}
		return idx;
	}

	private void addXF(final XF xf) {
		final Element e = new Element("xf", Build.NS_S);
		e.setAttribute("numFmtId", String.valueOf(this.m_Styles.getFormatIndex(xf.format)));
		e.setAttribute("fontId", String.valueOf(xf.font == null ? 0 : this.m_Styles.getFontIndex(xf.font)));
		e.setAttribute("fillId", String.valueOf(this.m_Styles.getFillIndex(xf.fill)));
		e.setAttribute("borderId", "0");
		e.setAttribute("xfId", "0");
		if (xf.format != null)
			e.setAttribute("applyNumberFormat", "1");
		if (xf.font != null)
			e.setAttribute("applyFont", "1");
		if (xf.fill != null)
			e.setAttribute("applyFill", "1");
		this.m_XFList.add(xf);
		this.m_CellXfs.addContent(e);
		this.m_CellXfs.setAttribute("count", String.valueOf(this.m_XFList.size()));
	}

	private final List<XF> m_XFList = new ArrayList<XF>();

	private final Styles m_Styles;

	private final Element m_CellXfs;
}
