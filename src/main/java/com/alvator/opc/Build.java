/*
 * Holds the namespaces that the parts write in and makes elements in them: p() gives a
 * PresentationML element with one attribute, and a() gives a DrawingML element with or without
 * one. The DrawingML namespace stays private, so DrawingML elements come only through a().
 */
package com.alvator.opc;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The namespaces of the parts, and factories of PresentationML and DrawingML elements.
 */
public class Build {
    /**
     * SpreadsheetML main, as the default namespace with no prefix.
     */
    public static final Namespace NS_S = Namespace.getNamespace("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
    public static final Namespace NS_P = Namespace.getNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
    private static final Namespace NS_A = Namespace.getNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    /**
     * Prefix r, so relationship ids are written as r:id or r:embed, as the presentation tests
     * expect.
     */
    public static final Namespace NS_R2 = Namespace.getNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

    /**
     * The attribute is set without a namespace.
     */
    public static Element p(final String name, final String attribute, final String value) {
        final Element e = new Element(name, NS_P);
        e.setAttribute(attribute, value);
        return e;
    }

    public static Element a(final String name) {
        return new Element(name, NS_A);
    }

    public static Element a(final String name, final String attribute, final String value) {
        final Element e = a(name);
        e.setAttribute(attribute, value);
        return e;
    }
}
