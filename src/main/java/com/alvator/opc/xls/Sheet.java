/*
 * Builds one worksheet from a template, locating the cols, mergeCells, sheetData and dimension
 * elements once and growing them as content is added. Rows are inserted in row order while the
 * dimension ref tracks the corners of the added cells. Images become PNG binary parts anchored
 * through a single drawing part created on first use, and those parts are collected as sub-parts
 * for the caller to package. On write, empty cols and mergeCells elements are dropped and the
 * merge count is filled in.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.BinaryPart;
import com.alvator.opc.Build;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.util.XMLUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

public class Sheet extends ExtendedXMLPart {
    public static final long IMAGE_DPI = 96;

    public Sheet(final IDGenerator idgen, final String name, final String title) throws IOException {
        super(name, CONTENT_TYPE);
        this.m_IDGenerator = idgen;
        this.m_Title = normalizeName(title);
        this.setDocument(XMLUtil.loadResource(SHEET));
        this.buildExtensionPoints();
    }

    /**
     * Tries suffix 1, 2, and so on until the title is absent from used, so a suffix is added even
     * when the bare title is free. For Data with Data1 used, the result is Data2; the set is not
     * updated here.
     */
    public void fixTitle(final Set<String> used) {
        final String title = this.m_Title;
        int i = 1;
        String test;

        for (test = numberedTitle(title, i); used.contains(test); test = numberedTitle(title, i))
            ++i;

        this.m_Title = test;
    }

    public void setTabColor(final Color c) throws IOException {
        final Element root = this.m_Document.getRootElement();
        // Replaces the template's auto flag with an explicit ARGB value; if the template has no
        // tabColor element, IOException is raised.
        final Element e = getElement(root, "/s:worksheet/s:sheetPr/s:tabColor");
        e.removeAttribute("auto");
        e.setAttribute("rgb", CellUtil.ARGB(c));
    }

    public String getTitle() {
        return this.m_Title;
    }

    public void addRow(final Row r) {
        assert !r.isEmpty();
        final int idx = r.getIndex();

        if (this.m_RowBitSet.get(idx))
            throw new IllegalStateException("Already a row " + idx);
        this.m_RowBitSet.set(idx);
        this.m_Rows.add(r);
        Collections.sort(this.m_Rows);
        final int pos = Collections.binarySearch(this.m_Rows, r);
        this.m_SheetData.addContent(pos, r.getElement());
        // Corners start at (0,0) and are combined with each row's first and last cells; ref is a
        // single name when the corners coincide and a range otherwise.
        this.m_TopLeft = Location.min(this.m_TopLeft, r.getFirstLocation());
        this.m_BottomRight = Location.max(this.m_BottomRight, r.getLastLocation());
        if (this.m_TopLeft.equals(this.m_BottomRight))
            this.m_Dimension.setAttribute("ref", this.m_TopLeft.getName());
        else
            this.m_Dimension.setAttribute("ref", this.m_TopLeft.getName() + ":" + this.m_BottomRight.getName());
    }

    public void addCol(final Col c) {
        if (this.m_ColBitSet.get(c.idx))
            throw new IllegalStateException("Already a col " + c.idx);
        // Pads the lookup list with nulls up to the index so that getColStart can read it by
        // column; col elements are appended in call order, not sorted.
        while (this.m_ColList.size() <= c.idx)
            this.m_ColList.add(null);
        this.m_ColList.set(c.idx, c);
        this.m_ColBitSet.set(c.idx);
        this.m_Cols.addContent(c.getElement());
    }

    /**
     * Sums the widths of defined columns to the left of col and counts undefined ones as zero:
     * with widths 100 and 200 at columns 0 and 1, getColStart(2) is 300.
     */
    public int getColStart(final int col) {
        int x = 0;
        for (int i = 0; i < col && i < this.m_ColList.size(); ++i) {
            final Col c = this.m_ColList.get(i);
            if (c != null)
                x += c.width;
        }
        return x;
    }

    public void mergeCells(final Location topLeft, final Location bottomRight) {
        final Element mergeCell = new Element("mergeCell", Build.NS_S);

        mergeCell.setAttribute("ref", topLeft.getName() + ":" + bottomRight.getName());
        this.m_MergeCells.addContent(mergeCell);
    }

    public void addImage(final Location topLeft, final Location bottomRight, final long x, final long y, final BufferedImage bim) throws IOException {
        // The first image creates the drawing part, numbered by the shared ID generator, links it
        // through a drawing relationship and appends the reference to the worksheet root; later
        // images reuse it.
        if (this.m_Drawing == null) {
            final String drawing = "/xl/drawings/drawing" + this.m_IDGenerator.getDrawingNo() + ".xml";
            this.m_Drawing = new Drawing(drawing);
            this.m_SubParts.add(this.m_Drawing);
            final String relId = this.addRelationship(new Relationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing", drawing));
            final Element d = new Element("drawing", Build.NS_S);
            d.setAttribute("id", relId, Build.NS_R2);
            this.m_Document.getRootElement().addContent(d);
        }

        // Pixel values converted to EMUs (914400 per inch)
        final TwoCellAnchor tca = new TwoCellAnchor();
        tca.topLeft = topLeft;
        tca.bottomRight = bottomRight;
        // At 96 DPI, a 96-pixel offset becomes 96 * 914400 / 96 = 914400 EMUs, one inch.
        tca.x = x * 914400 / IMAGE_DPI;
        tca.y = y * 914400 / IMAGE_DPI;
        // The long literal keeps the product in long, since an int multiply would overflow above
        // about 2348 pixels.
        tca.width = bim.getWidth() * 914400L / IMAGE_DPI;
        tca.height = bim.getHeight() * 914400L / IMAGE_DPI;
        tca.gid = this.m_IDGenerator.getGraphicsNo();
        tca.imageLocation = this.storeImage(bim);

        this.m_Drawing.addTwoCellAnchor(tca);
    }

    /**
     * Encodes the image as PNG in memory, adds it as a binary sub-part under /xl/media named with
     * the next image number, and returns that path as the relationship target.
     */
    public String storeImage(final BufferedImage im) throws IOException {
        final String imageName = "image" + this.m_IDGenerator.getImageNo() + ".png";
        final String formatName = "PNG";
        final String fullPath = "/xl/media/" + imageName;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(im, formatName, baos);
        this.m_SubParts.add(new BinaryPart(fullPath, "image/png", baos.toByteArray()));

        return fullPath;
    }

    public List<Part> getSubParts() {
        return Collections.unmodifiableList(this.m_SubParts);
    }

    @Override
    public void write(final OutputStream os, final boolean isCompactFormat) throws IOException {
        // The template provides these containers; they are removed when unused, and otherwise
        // mergeCells gets its count.
        if (this.m_Cols.getChildren().isEmpty())
            this.m_Cols.getParentElement().removeContent(this.m_Cols);
        final int sz = this.m_MergeCells.getChildren().size();
        if (sz == 0)
            this.m_MergeCells.getParentElement().removeContent(this.m_MergeCells);
        else
            this.m_MergeCells.setAttribute("count", String.valueOf(sz));
        super.write(os, isCompactFormat);
    }

    /**
     * Replaces each listed character with an underscore and cuts the result to 31 characters, so
     * Q1/Q2 becomes Q1_Q2.
     */
    public static String normalizeName(String name) {
        name = name.replace('/', '_');
        name = name.replace('\\', '_');
        name = name.replace('?', '_');
        name = name.replace('*', '_');
        name = name.replace('[', '_');
        name = name.replace(']', '_');
        name = name.replace(':', '_');
        name = name.replace('{', '_');

        if (name.length() > 31)
            name = name.substring(0, 31);
        return name;
    }

    /**
     * Trims the end of s so that s plus the number fits in 31 characters: a 31-character title
     * with i = 12 loses 2 characters before 12 is appended.
     */
    public static String numberedTitle(String s, final int i) {
        final int len = (s + i).length();
        if (len > 31) {
            final int cut = len - 31;
            s = s.substring(0, s.length() - cut);
        }
        return s + i;
    }

    protected void buildExtensionPoints() throws IOException {
        final Element root = this.m_Document.getRootElement();

        this.m_Cols = getElement(root, "/s:worksheet/s:cols");
        this.m_MergeCells = getElement(root, "/s:worksheet/s:mergeCells");
        this.m_SheetData = getElement(root, "/s:worksheet/s:sheetData");
        this.m_Dimension = getElement(root, "/s:worksheet/s:dimension");

        assert this.m_Cols != null;
        assert this.m_MergeCells != null;
        assert this.m_SheetData != null;
        assert this.m_Dimension != null;
    }

    private List<Col> m_ColList = new ArrayList<>();
    private Drawing m_Drawing;
    private Element m_Cols;
    private Element m_MergeCells;
    private Element m_SheetData;
    private Element m_Dimension;
    private final List<Part> m_SubParts = new ArrayList<>();
    private final List<Row> m_Rows = new ArrayList<>();
    private final BitSet m_RowBitSet = new BitSet();
    private final BitSet m_ColBitSet = new BitSet();
    private final IDGenerator m_IDGenerator;

    private String m_Title;
    private Location m_TopLeft = new Location(0, 0);
    private Location m_BottomRight = new Location(0, 0);

    private static final String SHEET = "com/alvator/opc/xls/parts/worksheet/sheet1.xml";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
}
