/*
 * Holds one drawing part built from a template, with its wsDr root located at construction. Each
 * added anchor registers an image relationship and stores the returned id on the anchor. The
 * anchor's map is then read to fill the two-cell-anchor snippet, and the result is appended under
 * the root.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Relationship;
import com.alvator.opc.util.Snippet;
import com.alvator.opc.util.XMLUtil;

import java.io.IOException;

public class Drawing extends ExtendedXMLPart {
    public Drawing(final String name) throws IOException {
        super(name, CONTENT_TYPE);
        this.setDocument(XMLUtil.loadResource(DRAWING));
        this.buildExtensionPoints();
    }

    public void addTwoCellAnchor(final TwoCellAnchor tca) throws IOException {
        tca.relId = this.addRelationship(new Relationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", tca.imageLocation));
        final Element anchor = SNIPPET_TCA.getElement(tca.getMap());
        this.m_Root.addContent(anchor);
    }

    protected void buildExtensionPoints() throws IOException {
        final Element root = this.m_Document.getRootElement();

        this.m_Root = getElement(root, "/xdr:wsDr");

        assert this.m_Root != null;
    }

    private static final String DRAWING = "com/alvator/opc/xls/parts/drawings/drawing.xml";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.drawing+xml";
    private static final String TCA = "com/alvator/opc/xls/snippets/twocellanchor.xml";

    private Element m_Root;

    /**
     * Loaded once for the class; if the resource cannot be read, the stack trace is printed and
     * the field stays null.
     */
    private static Snippet SNIPPET_TCA;
    static {
        try {
            SNIPPET_TCA = new Snippet(TCA);
        }
        catch (final IOException ex) {
            ex.printStackTrace();
        }
    }
}
