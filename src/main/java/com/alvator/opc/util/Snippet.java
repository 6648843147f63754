/*
 * Loads a UTF-8 text resource once, through the thread's context class loader, and keeps it as a
 * string. On each request it passes that text and a map through OPCUtil.substitute and parses the
 * result with JDOM. It returns the root element detached from its document, and a parse failure
 * becomes an IOException that names the resource.
 */
package com.alvator.opc.util;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import com.alvator.opc.OPCUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

public class Snippet {
    public Snippet(final String res_name) throws IOException {
        this.m_ResourceName = res_name;

        final ClassLoader cl = Thread.currentThread().getContextClassLoader();
        final InputStream is = cl.getResourceAsStream(res_name);

        final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        final StringWriter sw = new StringWriter();

        OPCUtil.copyStream(isr, sw, false);
        this.m_Data = sw.toString();
    }

    public Element getElement(final Map<String, String> substitution) throws IOException {
        final String data = OPCUtil.substitute(this.m_Data, substitution);

        final SAXBuilder sb = new SAXBuilder();

        try {
            final Document doc = sb.build(new StringReader(data));
            final Element ret = doc.getRootElement();
            // JDOM refuses to add an element that still has a parent, so detaching lets callers
            // insert the result into another tree.
            ret.detach();
            return ret;
        }
        catch (final JDOMException ex) {
            final IOException ioex = new IOException("Error processing " + this.m_ResourceName);
            ioex.initCause(ex);
            throw ioex;
        }
    }

    private final String m_ResourceName;
    private final String m_Data;
}
