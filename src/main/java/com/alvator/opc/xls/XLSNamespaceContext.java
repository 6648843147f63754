/*
 * Maps the prefixes a, s and xdr to the DrawingML, SpreadsheetML and spreadsheet drawing namespace
 * URIs for Jaxen XPath queries.
 */
package com.alvator.opc.xls;

import org.jaxen.NamespaceContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A NamespaceContext for XLSX workbook
 *
 *
 */
public class XLSNamespaceContext implements NamespaceContext {

	public String translateNamespacePrefixToUri(String prefix) {
		// An unknown prefix yields null, since the map has no entry for it.
		return m_Map.get(prefix);
	}

	private static final Map<String, String> m_Map = new HashMap<String, String>();
	static {
		m_Map.put("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		m_Map.put("s", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		m_Map.put("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
	}
}
