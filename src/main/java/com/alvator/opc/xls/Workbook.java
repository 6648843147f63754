/*
 * Builds the main workbook part and assembles the whole spreadsheet package for writing. The
 * constructor loads the workbook XML template, finds its sheets element, registers the fixed
 * resource, shared strings and styles parts, then loads the relationships, in that order. Each
 * sheet added through newSheet, nextSheet or addSheet gets a sheet element, a worksheet
 * relationship and a place in the sub-part list. output gathers this part, the flattened sub-parts
 * and a content types part into a Package and zips it.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;
import com.alvator.opc.ContentTypes;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.RelationshipsPart;
import com.alvator.opc.ResourcePart;
import com.alvator.opc.ZipWriter;
import com.alvator.opc.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The main part of a workbook
 *
 *
 */
public class Workbook extends ExtendedXMLPart {
    public Workbook() throws IOException {
        super("/xl/workbook.xml", CONTENT_TYPE);
        // The document must be set first: buildExtensionPoints reads the sheets element from it,
        // and addSheet appends to that element.
        setDocument(XMLUtil.loadResource(WORKBOOK));
        buildExtensionPoints();
        buildResources();
        buildRelationships();
    }

    public Sheet newSheet(String name, String title) throws IOException {
        Sheet s = new Sheet(m_IDGenerator, name, title);
        addSheet(s);
        return s;
    }

    public Sheet nextSheet(String title) throws IOException {
        // Pre-increment makes the first call yield sheet1.xml and turns a blank title into Sheet1;
        // this counter ignores sheets added through newSheet or addSheet, so a name already used
        // there makes addSheet throw.
        String name = "/xl/worksheets/sheet" + ++m_SheetId + ".xml";
        if (title.trim().length() == 0) {
            title = "Sheet" + m_SheetId;
        }
        Sheet s = new Sheet(m_IDGenerator, name, title);
        addSheet(s);
        return s;
    }

    public void output(OutputStream os) throws IOException {
        output(os, false);
    }

    public void output(OutputStream os, Boolean isCompactFormat) throws IOException {
        com.alvator.opc.Package pkg = new com.alvator.opc.Package();
        RelationshipsPart master = pkg.getRelationships();
        master
                .addRelationship(new Relationship(
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", //$NON-NLS-1$
                        "xl/workbook.xml")); //$NON-NLS-1$
        master
                .addRelationship(new Relationship(
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", //$NON-NLS-1$
                        "docProps/app.xml")); //$NON-NLS-1$
        master
                .addRelationship(new Relationship(
                        "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", //$NON-NLS-1$
                        "docProps/core.xml")); //$NON-NLS-1$
        // ContentTypes is created last so every other part is already in pkg when it is given the
        // package.
        pkg.addPart(this);
        for (Part part : getSubParts())
            pkg.addPart(part);
        pkg.addPart(new ContentTypes(pkg));
        ZipWriter.write(pkg, os, isCompactFormat);
    }

    public IDGenerator getIDGenerator() {
        return m_IDGenerator;
    }

    public TextCell newTextCell(Location loc, String s) {
        int idx = m_SharedStrings.addString(s);
        return new TextCell(loc, idx);
    }

    public NumberCell newNumberCell(Location loc, long i) {
        return new NumberCell(loc, i);
    }

    public NumberCell newNumberCell(Location loc, double d) {
        return new NumberCell(loc, d);
    }

    /**
     * Flattens the sub-parts in insertion order, placing each sheet's own sub-parts right after
     * that sheet; each call builds a new list, wrapped read-only.
     */
    public List<Part> getSubParts() {
        List<Part> subParts = new ArrayList<Part>();
        for (Part part : m_SubParts) {
            if (part instanceof Sheet) {
                subParts.add(part);
                subParts.addAll(((Sheet) part).getSubParts());
            } else {
                subParts.add(part);
            }
        }
        return Collections.unmodifiableList(subParts);
    }

    public Styles getStyles() {
        return m_Styles;
    }

    protected void fixTitle(Sheet s) {
        Set<String> used = getSheetTitles();
        s.fixTitle(used);
    }

    protected void buildExtensionPoints() throws IOException {
        Element root = m_Document.getRootElement();
        // The element found here is where addSheet appends each sheet entry.
        m_Sheets = getElement(root, "/s:workbook/s:sheets"); //$NON-NLS-1$
    }

    protected void buildResources() {
        // These resources, then the shared strings and styles parts, come before every sheet in
        // m_SubParts and so in getSubParts output.
        m_SubParts.add(new ResourcePart("/xl/theme/theme1.xml", //$NON-NLS-1$
                "application/vnd.openxmlformats-officedocument.theme+xml", //$NON-NLS-1$
                "com/alvator/opc/xls/parts/theme/theme1.xml"));
        m_SubParts.add(new ResourcePart("/docProps/app.xml", //$NON-NLS-1$
                "application/vnd.openxmlformats-officedocument.extended-properties+xml", //$NON-NLS-1$
                "com/alvator/opc/xls/parts/docProps/app.xml"));
        m_SubParts.add(new ResourcePart("/docProps/core.xml", //$NON-NLS-1$
                "application/vnd.openxmlformats-package.core-properties+xml", //$NON-NLS-1$
                "com/alvator/opc/xls/parts/docProps/core.xml"));
        m_SubParts.add(m_SharedStrings);
        m_SubParts.add(m_Styles);
    }

    private void buildRelationships() throws IOException {
        initRelationships();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The base relationships come from a classpath resource via the context class loader; the
        // shared strings and styles relationships are appended after them, with targets relative
        // to xl/.
        InputStream is = cl.getResourceAsStream(WORKBOOK_RELS);
        m_Relationships.loadRelationships(is);
        Relationship rel = new Relationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings", //$NON-NLS-1$
                "sharedStrings.xml"); //$NON-NLS-1$
        m_Relationships.addRelationship(rel);
        Relationship rel2 = new Relationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles", //$NON-NLS-1$
                "styles.xml"); //$NON-NLS-1$
        m_Relationships.addRelationship(rel2);
    }


    public void addSheet(Sheet s) {
        // Checked only with assertions enabled; the substring(4) below relies on this /xl/ prefix.
        assert s.getName().startsWith("/xl/worksheets/"); //$NON-NLS-1$
        // A repeated part name is rejected, while a repeated title is only adjusted by fixTitle,
        // before the title is written into the sheet element.
        if (getSheetNames().contains(s.getName())) {
            throw new IllegalArgumentException("Sheet named " + s.getName() + " already added");
        }
        if (getSheetTitles().contains(s.getTitle())) {
            fixTitle(s);
        }
        Element sheet = new Element("sheet", Build.NS_S); //$NON-NLS-1$
        sheet.setAttribute("sheetId", m_IDGenerator.getSheetNo()); //$NON-NLS-1$
        String name = s.getName();
        // path relative to /xl/
        String relPath = name.substring(4);
        sheet.setAttribute("name", s.getTitle()); //$NON-NLS-1$
        Relationship rel = new Relationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet", //$NON-NLS-1$
                relPath);
        // addRelationship returns the id under which the worksheet relationship is stored, and the
        // sheet element refers to it through its id attribute in the NS_R2 namespace.
        sheet.setAttribute("id", addRelationship(rel), Build.NS_R2); //$NON-NLS-1$
        m_Sheets.addContent(sheet);
        // The sheet joins m_SubParts last, so the name and title checks above compared it only
        // against sheets added earlier.
        m_SubParts.add(s);
    }

    /**
     * Rebuilt from m_SubParts on each call, so it always reflects the sheets added so far.
     */
    private Set<String> getSheetNames() {
        Set<String> set = new TreeSet<String>();
        for (Part part : m_SubParts)
            if (part instanceof Sheet)
                set.add(part.getName());
        return set;
    }

    private Set<String> getSheetTitles() {
        Set<String> set = new TreeSet<String>();
        for (Part part : m_SubParts)
            if (part instanceof Sheet)
                set.add(((Sheet) part).getTitle());
        return set;
    }

    private static final String WORKBOOK = "com/alvator/opc/xls/parts/workbook.xml";
    private static final String WORKBOOK_RELS = "com/alvator/opc/xls/parts/workbook.xml.rels";
    private final SharedStrings m_SharedStrings = new SharedStrings();
    private final Styles m_Styles = new Styles();
    private final List<Part> m_SubParts = new ArrayList<Part>();
    /**
     * Shared with each sheet built here, and the source of sheetId values in addSheet.
     */
    private final IDGenerator m_IDGenerator = new IDGenerator();

    private Element m_Sheets;
    /**
     * Counter used only by nextSheet for file names and default titles.
     */
    private int m_SheetId = 0;

    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml" //$NON-NLS-1$
            + ".sheet.main+xml";
}
