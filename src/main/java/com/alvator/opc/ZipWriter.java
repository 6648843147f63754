package com.alvator.opc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a package as a zip: the package's relationships as "_rels/.rels", then one entry a part,
 * named without its leading "/", with the .rels entry of a part that holds relationships beside
 * it.
 */
public class ZipWriter {
    public static void write(final Package pkg, final OutputStream os, final boolean isCompactFormat) throws IOException {
        final ZipOutputStream zos = new ZipOutputStream(os);
        writeEntry(zos, pkg.getRelationships(), isCompactFormat);
        for (final Part part : pkg.m_Parts) {
            writeEntry(zos, part, isCompactFormat);
            if (part instanceof XMLPart && ((XMLPart) part).m_Relationships != null)
                writeEntry(zos, ((XMLPart) part).m_Relationships, isCompactFormat);
        }
        zos.finish();
    }

    private static void writeEntry(final ZipOutputStream zos, final Part part, final boolean isCompactFormat) throws IOException {
        zos.putNextEntry(new ZipEntry(part.getName().substring(1)));
        part.write(zos, isCompactFormat);
        zos.closeEntry();
    }
}
