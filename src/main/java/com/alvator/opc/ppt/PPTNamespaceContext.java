/*
 * Resolves the XPath prefixes "a" and "p" to the DrawingML and PresentationML namespace URIs used
 * by ExtendedXMLPart queries; the map is filled once in a static block and shared by every
 * instance.
 */
package com.alvator.opc.ppt;

import org.jaxen.NamespaceContext;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------------------
//              Namespace Context For JAXEN Queries Of The Component Parts
//                      In The PPTX File Format.
//--------------------------------------------------------------------------
public class PPTNamespaceContext implements NamespaceContext {
  public String translateNamespacePrefixToUri(String prefix) {
    // Any prefix other than the two mapped ones yields null.
    return(m_Map.get(prefix));
  }

  private static final Map<String, String>  m_Map = new HashMap<String, String>();

  static {
    m_Map.put("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    m_Map.put("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
  }
}
