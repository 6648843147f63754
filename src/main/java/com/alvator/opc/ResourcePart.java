package com.alvator.opc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A part whose bytes are a classpath resource, found through the context class loader.
 */
public class ResourcePart extends Part {
    public ResourcePart(final String name, final String content_type, final String resource) {
        super(name, content_type);
        this.m_Resource = resource;
    }

    @Override
    public void write(final OutputStream os, final boolean isCompactFormat) throws IOException {
        final ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream is = cl.getResourceAsStream(this.m_Resource)) {
            is.transferTo(os);
        }
    }

    private final String m_Resource;
}
