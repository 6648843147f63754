/*
 * Parses a classpath resource, found through the context class loader, into a JDOM document, and
 * wraps any JDOM parse error in an IOException that names the resource and keeps the error as its
 * cause.
 */
package com.alvator.opc.util;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;

public class XMLUtil {
    public static Document loadResource(final String resource_name) throws IOException {
        final ClassLoader cl = Thread.currentThread().getContextClassLoader();
        final InputStream is = cl.getResourceAsStream(resource_name);

        final SAXBuilder sb = new SAXBuilder();

        try {
            return sb.build(is);
        }
        catch (final JDOMException ex) {
            final IOException ioex = new IOException("Error reading " + resource_name);
            ioex.initCause(ex);
            throw ioex;
        }
    }
}
