package com.alvator.opc.xls.style;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect all number formats not represented by fixed formats
 *
 */
public class FormatManager {
	
	public FormatManager(Element numFmts) {
		m_NumFmts = numFmts;
	}
	
	/**
	 * Returns a numFmtId, not a list position. Null gives 0; a known custom code reuses its id; a
	 * built-in code returns its FixedFormats id and is never written as a numFmt element; anything
	 * else gets a new custom id.
	 */
	public int getFormatIndex(Format f) {
		if (f==null)
			return 0;
		int idx = m_FormatList.indexOf(new FormatWrapper(f, 0));
		if (idx>=0) {
			return m_FormatList.get(idx).id;
		}
		int id = FixedFormats.getId(f.code);
		if (id>=0) {
			return id;
		}
		return addFormat(f);
	}
	
	private int addFormat(Format f) {
		// Pre-increment from 170, so the first custom format gets 171 and the next 172.
		int id = ++m_FreeId;
		addFormat(new FormatWrapper(f, id));
		return id;
	}

	/**
	 * Add format to list and create XML element
	 * @param fw the format with its id
	 */
	private void addFormat(FormatWrapper fw) {
		m_FormatList.add(fw);
		m_NumFmts.addContent(fw.format.getElement(fw.id));
		m_NumFmts.setAttribute("count", String.valueOf(m_FormatList.size()));
	}
	
	/**
	 * Equality ignores id so indexOf can find a wrapper by its format alone.
	 */
	private class FormatWrapper {
		
		public final int id;
		
		public final Format format;
		
		public FormatWrapper(Format format, int id) {
			this.format = format;
			this.id = id;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof FormatWrapper) {
				FormatWrapper other = (FormatWrapper)obj;
				return format.equals(other.format);
			} else {
				return false;
			}
		}
		
		@Override
		public int hashCode() {
			return format.hashCode();
		}
	}
	
	private final List<FormatWrapper> m_FormatList = new ArrayList<FormatWrapper>();
	
	/**
	 * Last assigned custom format id; ids are never released
	 */
	private int m_FreeId = 170;
	
	private final Element m_NumFmts;
}
