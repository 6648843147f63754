package com.alvator.opc;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A named part of a package, such as "/xl/workbook.xml", with its content type.
 */
public abstract class Part {
    public Part(final String name, final String content_type) {
        this.m_Name = name;
        this.m_ContentType = content_type;
    }

    public String getName() {
        return this.m_Name;
    }

    public String getContentType() {
        return this.m_ContentType;
    }

    /**
     * Writes the part's bytes and leaves the stream open.
     */
    public abstract void write(OutputStream os, boolean isCompactFormat) throws IOException;

    private final String m_Name;
    private final String m_ContentType;
}
