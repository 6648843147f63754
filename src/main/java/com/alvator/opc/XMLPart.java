package com.alvator.opc;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part holding an XML document, and the relationships from it to other parts once any is added.
 */
public class XMLPart extends Part {
    public XMLPart(final String name, final String content_type) {
        super(name, content_type);
    }

    public void setDocument(final Document doc) {
        this.m_Document = doc;
    }

    public void initRelationships() {
        this.m_Relationships = new RelationshipsPart(this.getName());
    }

    /**
     * Returns the new relationship id.
     */
    public String addRelationship(final Relationship rel) {
        if (this.m_Relationships == null)
            this.initRelationships();
        return this.m_Relationships.addRelationship(rel);
    }

    @Override
    public void write(final OutputStream os, final boolean isCompactFormat) throws IOException {
        final Format format = isCompactFormat ? Format.getCompactFormat() : Format.getRawFormat();
        new XMLOutputter(format).output(this.m_Document, os);
    }

    protected Document m_Document;
    protected RelationshipsPart m_Relationships;
}
