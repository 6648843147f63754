/*
 * Looks up the built-in number format id for a format code, so callers can reuse a predefined id
 * instead of declaring a custom format.
 */
package com.alvator.opc.xls.style;

import java.util.HashMap;
import java.util.Map;

/**
 * Define ID values for built-in formats
 *
 *
 */
public class FixedFormats {
	
	public static int getId(String format) {
		// The match is exact and case-sensitive: "0.00" gives 2, while "0.000" or null has no
		// entry and gives -1.
		Integer value = m_FixedFormats.get(format);
		if (value==null)
			return -1;
		return value;
	}
	
	/**
	 * The ids are not contiguous, and only the listed codes have entries.
	 */
	private static Map<String, Integer> m_FixedFormats = new HashMap<String, Integer>();
	static {
		m_FixedFormats.put("0", 1);
		m_FixedFormats.put("0.00", 2);
		m_FixedFormats.put("#,##0", 3);
		m_FixedFormats.put("#,##0.00", 4);
		m_FixedFormats.put("0%", 9);
		m_FixedFormats.put("0.00%", 10);
		m_FixedFormats.put("0.00E+00", 11);
		m_FixedFormats.put("mm-dd-yy", 14);
		m_FixedFormats.put("d-mmm-yy", 15);
		m_FixedFormats.put("d-mmm", 16);
		m_FixedFormats.put("mmm-yy", 17);
		m_FixedFormats.put("h:mm AM/PM", 18);
		m_FixedFormats.put("h:mm:ss AM/PM", 19);
		m_FixedFormats.put("h:mm", 20);
		m_FixedFormats.put("h:mm:ss", 21);
		m_FixedFormats.put("m/d/yy h:mm", 22);
		m_FixedFormats.put("#,##0 ;(#,##0)", 37);
		m_FixedFormats.put("#,##0.00;(#,##0.00)", 39);
		m_FixedFormats.put("mm:ss", 45);
		m_FixedFormats.put("##0.0E+0", 48);
	}
}
