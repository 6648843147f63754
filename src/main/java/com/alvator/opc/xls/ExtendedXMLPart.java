/*
 * Gives XMLPart subclasses a helper that evaluates an XPath against a JDOM element and returns the
 * first matching element. Every call uses one shared namespace context to resolve prefixes such as
 * s and xdr.
 */
package com.alvator.opc.xls;

import org.jaxen.JaxenException;
import org.jaxen.NamespaceContext;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Element;
import com.alvator.opc.XMLPart;

import java.io.IOException;
import java.util.List;

public class ExtendedXMLPart extends XMLPart {
    public ExtendedXMLPart(final String name, final String content_type) {
        super(name, content_type);
    }

    protected static Element getElement(final Element root, final String xpath) throws IOException {
        try {
            final JDOMXPath path = new JDOMXPath(xpath);
            path.setNamespaceContext(m_NSContext);
            final Object ret = path.evaluate(root);

            if (ret instanceof Element)
                return (Element) ret;

            // A node-set result yields its first node. An empty list, or any result that is
            // neither an element nor a list, raises IOException instead of returning null.
            if (ret instanceof List<?> && !((List<?>) ret).isEmpty())
                return (Element) ((List<?>) ret).get(0);
            throw new IOException("No element at: " + xpath);
        }
        catch (final JaxenException ex) {
            throw new IOException("Error building XPath: " + ex);
        }
    }

    protected static final NamespaceContext m_NSContext = new XLSNamespaceContext();
}
