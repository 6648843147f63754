package com.alvator.opc;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part holding the given bytes, such as an image.
 */
public class BinaryPart extends Part {
    public BinaryPart(final String name, final String content_type, final byte[] data) {
        super(name, content_type);
        this.m_Data = data;
    }

    @Override
    public void write(final OutputStream os, final boolean isCompactFormat) throws IOException {
        os.write(this.m_Data);
    }

    private final byte[] m_Data;
}
