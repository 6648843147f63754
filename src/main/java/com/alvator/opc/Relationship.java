package com.alvator.opc;

/**
 * A link of the given type from a part to a target, which is relative to the source part's
 * folder or an absolute part name.
 */
public class Relationship {
    public Relationship(final String type, final String target) {
        this.m_Type = type;
        this.m_Target = target;
    }

    final String m_Type;
    final String m_Target;
}
