/*
 * Base for parts whose XML is edited by XPath lookup: getElement evaluates a Jaxen expression
 * against a JDOM element, resolving prefixes through the shared m_NSContext, and returns the
 * matched element so subclasses can change it in place.
 */
package com.alvator.opc.ppt;

import org.jaxen.JaxenException;
import org.jaxen.NamespaceContext;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Element;
import com.alvator.opc.XMLPart;

import java.io.IOException;
import java.util.List;

//--------------------------------------------------------------------------
//              ExtendedXMLPart - A Simple Abstraction Of XMLPart That
//              Adds JAXEN XPath Support.
//--------------------------------------------------------------------------
public class ExtendedXMLPart extends XMLPart {
  public ExtendedXMLPart(String name, String contentType) {
    super(name, contentType);
  }
  //--------------------------------------------------------------------------
  //  M E M B E R   S E C T I O N
  //--------------------------------------------------------------------------
  protected static Element getElement(Element root, String xpath) throws IOException {
    // Jaxen errors while building or running the query are rethrown as IOException with the
    // original message appended.
    try {
      JDOMXPath path = new JDOMXPath(xpath);

      path.setNamespaceContext(m_NSContext);

      Object ret = path.evaluate(root);

      // For a node-set result the first node is returned, so a path that matches several elements
      // picks the first.
      if (ret instanceof Element)
        return((Element)ret);
      else if (ret instanceof List<?>)
        return((Element)((List<?>)ret).get(0));

      throw(new IOException("No element at: " + xpath));
    } catch (JaxenException ex) {
      throw(new IOException("Error building XPath: " + ex));
    }
  }

  /**
   * One static context is shared by every query, so only the prefixes PPTNamespaceContext maps can
   * be used in paths.
   */
  protected static final NamespaceContext m_NSContext = new PPTNamespaceContext();

}
