/*
 * Reads a written zip back into a map from entry name to content that keeps entry order, decoding
 * as ISO-8859-1 so each byte becomes one character and binary parts compare exactly.
 */
package com.alvator.opc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Test helper: the entries of a written zip, in order, as text.
 */
public class Zip {
    public static Map<String, String> entries(final byte[] zip) throws IOException {
        final Map<String, String> entries = new LinkedHashMap<>();
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry())
                entries.put(e.getName(), new String(zis.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        return entries;
    }
}
