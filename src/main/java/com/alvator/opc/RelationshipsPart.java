package com.alvator.opc;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The .rels part of one source part: "/xl/workbook.xml" has "/xl/_rels/workbook.xml.rels", and
 * the package itself, named "/", has "/_rels/.rels".
 */
public class RelationshipsPart extends XMLPart {
    public RelationshipsPart(final String source_name) {
        super(relsName(source_name), CONTENT_TYPE);
        this.m_Root = new Element("Relationships", NS);
        this.setDocument(new Document(this.m_Root));
    }

    /**
     * Takes in the entries of a .rels file, whose ids later added entries will not reuse.
     */
    public void loadRelationships(final InputStream is) throws IOException {
        try {
            final Element root = new SAXBuilder().build(is).getRootElement();
            for (final Object o : root.getChildren("Relationship", NS)) {
                final Element e = (Element) o;
                this.m_Ids.add(e.getAttributeValue("Id"));
                this.m_Root.addContent((Element) e.clone());
            }
        }
        catch (final JDOMException ex) {
            final IOException ioex = new IOException("Error reading relationships of " + this.getName());
            ioex.initCause(ex);
            throw ioex;
        }
    }

    /**
     * Gives the first id of the form rIdN that no entry holds, and returns it.
     */
    public String addRelationship(final Relationship rel) {
        String id;
        do
            id = "rId" + ++this.m_LastId;
        while (this.m_Ids.contains(id));
        this.m_Ids.add(id);

        final Element e = new Element("Relationship", NS);
        e.setAttribute("Id", id);
        e.setAttribute("Type", rel.m_Type);
        e.setAttribute("Target", rel.m_Target);
        this.m_Root.addContent(e);
        return id;
    }

    private static String relsName(final String source_name) {
        final int slash = source_name.lastIndexOf('/');
        return source_name.substring(0, slash + 1) + "_rels/" + source_name.substring(slash + 1) + ".rels";
    }

    private final Element m_Root;
    private final Set<String> m_Ids = new HashSet<>();
    private int m_LastId = 0;

    private static final Namespace NS = Namespace.getNamespace("http://schemas.openxmlformats.org/package/2006/relationships");
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";
}
