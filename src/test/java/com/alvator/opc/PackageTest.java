/*
 * Checks a package round trip: parts are written through ZipWriter and read back with the Zip
 * helper. Entry order, relationship ids, raw bytes and the content types are then compared as
 * text. A second test covers placeholder substitution.
 */
package com.alvator.opc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class PackageTest {
    /**
     * Ids rId1 and rId3 are taken, leaving rId2 and rId4 as the gaps that new relationships must
     * fill.
     */
    private static final String RELS = "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
            + "<Relationship Id=\"rId1\" Type=\"t\" Target=\"a.xml\"/><Relationship Id=\"rId3\" Type=\"t\" Target=\"b.xml\"/></Relationships>";

    @Test
    void writesPartsRelationshipsAndContentTypes() throws Exception {
        final XMLPart main = new XMLPart("/doc/main.xml", "application/x-main+xml");
        main.setDocument(new Document(new Element("main")));
        main.initRelationships();
        main.m_Relationships.loadRelationships(new ByteArrayInputStream(RELS.getBytes(StandardCharsets.UTF_8)));
        // The counter tries rId1, finds it loaded and moves on to rId2; the next call skips the
        // loaded rId3 and gives rId4.
        assertEquals("rId2", main.addRelationship(new Relationship("t", "c.xml")));
        assertEquals("rId4", main.addRelationship(new Relationship("t", "d.xml")));

        final Package pkg = new Package();
        // A fresh package starts its own relationships at rId1.
        assertEquals("rId1", pkg.getRelationships().addRelationship(new Relationship("t", "doc/main.xml")));
        pkg.addPart(main);
        // A part whose name ends in .rels gets no Override; its bytes come from a classpath
        // resource that must exist when the zip is written.
        pkg.addPart(new ResourcePart("/doc/_rels/extra.xml.rels", "text/xml", "com/alvator/opc/ppt/parts/slideLayouts/slideLayout1.xml.rels"));
        pkg.addPart(new BinaryPart("/doc/data.bin", "application/octet-stream", new byte[] { 1, 2, 3 }));
        pkg.addPart(new ContentTypes(pkg));
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        ZipWriter.write(pkg, os, false);

        final Map<String, String> zip = Zip.entries(os.toByteArray());
        // The package relationships come first; each part keeps its order, with its own .rels
        // entry right after it, and every name loses its leading slash.
        assertEquals(List.of("_rels/.rels", "doc/main.xml", "doc/_rels/main.xml.rels", "doc/_rels/extra.xml.rels", "doc/data.bin", "[Content_Types].xml"),
                List.copyOf(zip.keySet()));
        assertTrue(zip.get("_rels/.rels").contains("Id=\"rId1\" Type=\"t\" Target=\"doc/main.xml\""));
        final String rels = zip.get("doc/_rels/main.xml.rels");
        for (final String entry : new String[] { "rId1\" Type=\"t\" Target=\"a.xml", "rId3\" Type=\"t\" Target=\"b.xml", "rId2\" Type=\"t\" Target=\"c.xml", "rId4\" Type=\"t\" Target=\"d.xml" })
            assertTrue(rels.contains("Id=\"" + entry + "\""), entry);
        assertTrue(zip.get("doc/_rels/extra.xml.rels").contains("slideMaster1.xml"));
        // The Zip helper decodes as ISO-8859-1, so bytes 1, 2 and 3 come back as those three
        // characters.
        assertEquals("\1\2\3", zip.get("doc/data.bin"));

        final String types = zip.get("[Content_Types].xml");
        assertTrue(types.contains("<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\" />"));
        assertTrue(types.contains("<Default Extension=\"xml\" ContentType=\"application/xml\" />"));
        assertTrue(types.contains("<Override PartName=\"/doc/main.xml\" ContentType=\"application/x-main+xml\" />"));
        assertTrue(types.contains("<Override PartName=\"/doc/data.bin\" ContentType=\"application/octet-stream\" />"));
        assertFalse(types.contains(".rels\""), "a .rels part falls under the Default");
        // ContentTypes is not in the part list when it is built, so it never overrides itself.
        assertFalse(types.contains("Content_Types"));
    }

    @Test
    void substitutesEveryKey() {
        // Every occurrence is replaced, so y is filled in twice.
        assertEquals("<a x=\"1\">two and two</a>",
                OPCUtil.substitute("<a x=\"${x}\">${y} and ${y}</a>", Map.of("x", "1", "y", "two")));
    }
}
