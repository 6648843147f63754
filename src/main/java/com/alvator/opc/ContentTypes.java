package com.alvator.opc;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The "/[Content_Types].xml" part of a package: Defaults for rels and xml, and an Override for
 * every part of the package when it is built, but for .rels parts, which the Default covers.
 */
public class ContentTypes extends XMLPart {
    public ContentTypes(final Package pkg) {
        super("/[Content_Types].xml", "application/xml");
        final Element root = new Element("Types", NS);
        root.addContent(fileDefault("rels", RelationshipsPart.CONTENT_TYPE));
        root.addContent(fileDefault("xml", "application/xml"));
        for (final Part part : pkg.m_Parts) {
            if (part.getName().endsWith(".rels"))
                continue;
            final Element e = new Element("Override", NS);
            e.setAttribute("PartName", part.getName());
            e.setAttribute("ContentType", part.getContentType());
            root.addContent(e);
        }
        this.setDocument(new Document(root));
    }

    private static Element fileDefault(final String extension, final String content_type) {
        final Element e = new Element("Default", NS);
        e.setAttribute("Extension", extension);
        e.setAttribute("ContentType", content_type);
        return e;
    }

    private static final Namespace NS = Namespace.getNamespace("http://schemas.openxmlformats.org/package/2006/content-types");
}
