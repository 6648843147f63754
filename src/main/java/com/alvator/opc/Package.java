package com.alvator.opc;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of one OPC package, in the order they are added, and the package's own
 * relationships.
 */
public class Package {
    public RelationshipsPart getRelationships() {
        return this.m_Relationships;
    }

    public void addPart(final Part part) {
        this.m_Parts.add(part);
    }

    final List<Part> m_Parts = new ArrayList<>();
    private final RelationshipsPart m_Relationships = new RelationshipsPart("/");
}
