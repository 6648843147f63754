/*
 * Tests that a Workbook is written as a zip of spreadsheet XML parts, by building workbooks in
 * memory and matching substrings of the unzipped parts. Each test fills a Workbook through its
 * sheets, rows, cells, styles and images, then writes it with the private write helper and checks
 * the parts the writer must produce. The tests also check which additions must throw: duplicate
 * columns, rows, sheet paths and column definitions. The time-zone test changes the JVM default
 * zone and restores it before returning.
 */
package com.alvator.opc.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvator.opc.Zip;
import com.alvator.opc.xls.style.Font;
import com.alvator.opc.xls.style.Format;
import com.alvator.opc.xls.style.IndexedFill;
import com.alvator.opc.xls.style.RGBFill;
import com.alvator.opc.xls.style.XF;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

class WorkbookTest {
    /**
     * Writes the workbook to memory, using the two-argument output when compact is set, and
     * returns the zip entries keyed by entry path for substring checks.
     */
    private static Map<String, String> write(final Workbook wb, final boolean compact) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (compact)
            wb.output(os, true);
        else
            wb.output(os);
        return Zip.entries(os.toByteArray());
    }

    /**
     * Writes in the normal form and returns the first worksheet part, which is the one each
     * single-sheet test fills.
     */
    private static String sheet(final Workbook wb) throws IOException {
        return write(wb, false).get("xl/worksheets/sheet1.xml");
    }

    /**
     * Adds the cells in the order given, so tests can check that the written order comes from
     * column numbers rather than from insertion order.
     */
    private static Row row(final int y, final Cell... cells) {
        final Row row = new Row(y);
        for (final Cell c : cells)
            row.addCell(c);
        return row;
    }

    @Test
    void writesTextNumberAndTimestampCells() throws Exception {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Data");
        // Registering the format yields the style index; the cell must then carry it, and the test
        // builds its expected s attribute from it.
        final int date = wb.getStyles().getXFIndex(new XF(null, null, new Format("yyyy-mm-dd hh:mm")));
        // Calendar months count from zero, so 6 is July; 06:00 is a quarter of a day, so the
        // expected value is serial 46204 plus 0.25.
        final TimestampCell when = new TimestampCell(new Location(4, 0), new GregorianCalendar(2026, 6, 1, 6, 0).getTime());
        when.setStyle(date);
        sheet.addRow(row(0, wb.newTextCell(new Location(0, 0), "apple"), wb.newTextCell(new Location(1, 0), "pear"),
                wb.newTextCell(new Location(2, 0), "apple"), wb.newNumberCell(new Location(3, 0), 42L), when));
        sheet.addRow(row(1, wb.newNumberCell(new Location(0, 1), 2.5)));

        final Map<String, String> zip = write(wb, false);
        assertTrue(zip.get("xl/_rels/workbook.xml.rels").contains("Target=\"sharedStrings.xml\""));
        assertTrue(zip.get("[Content_Types].xml").contains("PartName=\"/xl/sharedStrings.xml\""));
        // "apple" is stored once, so the table holds two entries: apple at 0 and pear at 1.
        assertTrue(zip.get("xl/sharedStrings.xml").contains("count=\"2\" uniqueCount=\"2\"><si><t>apple</t></si><si><t>pear</t></si></sst>"));
        final String xml = zip.get("xl/worksheets/sheet1.xml");
        // C1 reuses shared string index 0 because its text equals A1's; D1 has no t attribute
        // because it holds a number.
        assertTrue(xml.contains("<c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c><c r=\"C1\" t=\"s\"><v>0</v></c><c r=\"D1\"><v>42</v></c>"));
        assertTrue(xml.contains("<c r=\"E1\" s=\"" + date + "\"><v>46204.25</v></c>"), xml);
        assertTrue(xml.contains("<c r=\"A2\"><v>2.5</v></c>"));
    }

    @Test
    void givesExcelDateSerialsInEveryTimeZone() {
        // The default zone is process-wide state, so it is saved here and put back in finally for
        // the tests that follow.
        final TimeZone saved = TimeZone.getDefault();
        try {
            for (final String zone : new String[] { "UTC", "Europe/Brussels" }) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                // Each entry is year, 1-based month, day and expected serial; 1900-03-01 gives 61,
                // which counts the spreadsheet serial system's day for 1900-02-29.
                final int[][] days = { { 1900, 1, 1, 1 }, { 1900, 3, 1, 61 }, { 1930, 6, 15, 11124 }, { 2020, 1, 1, 43831 }, { 2026, 7, 1, 46204 } };
                for (final int[] d : days)
                    assertEquals(d[3], CellUtil.getDateValue(new GregorianCalendar(d[0], d[1] - 1, d[2]).getTime()), zone + " " + d[0]);
                // 18:00 is three quarters of a day, so 2020-01-01 (serial 43831) becomes 43831.75
                // in both zones.
                assertEquals(43831.75, CellUtil.getTimestampValue(new GregorianCalendar(2020, 0, 1, 18, 0).getTime()), zone);
            }
        }
        finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    void namesAndTitlesSheets() throws Exception {
        final Workbook wb = new Workbook();
        // Sheet parts are named by their position, starting at sheet1.
        assertEquals("/xl/worksheets/sheet1.xml", wb.nextSheet("Data").getName());
        // A repeated title gets a number appended.
        assertEquals("Data1", wb.nextSheet("Data").getTitle());
        // A blank title falls back to "Sheet" plus the sheet's position, here the third.
        assertEquals("Sheet3", wb.nextSheet(" ").getTitle());
        // The characters / \ ? * [ ] : and { each become an underscore, and the title is cut to 31
        // characters: 16 characters of letters and underscores plus the first 15 digits.
        assertEquals("a_b_c_d_e_f_g_h_012345678901234", wb.nextSheet("a/b\\c?d*e[f]g:h{01234567890123456789").getTitle());
        // The second copy of the same long title is kept at 31 characters by replacing its last
        // character with the number 1.
        assertEquals("a_b_c_d_e_f_g_h_012345678901231", wb.nextSheet("a/b\\c?d*e[f]g:h{01234567890123456789").getTitle());
        // The second sheet already uses this part path.
        assertThrows(IllegalArgumentException.class, () -> wb.newSheet("/xl/worksheets/sheet2.xml", "Other"));

        final String xml = write(wb, false).get("xl/workbook.xml");
        // In this output, sheet relationship ids start at rId4 and follow sheet order.
        assertTrue(xml.contains("<sheet sheetId=\"1\" name=\"Data\" r:id=\"rId4\" /><sheet sheetId=\"2\" name=\"Data1\" r:id=\"rId5\" />"), xml);
        assertTrue(xml.contains("<sheet sheetId=\"3\" name=\"Sheet3\" r:id=\"rId6\" />"));
    }

    @Test
    void sortsRowsAndCells() throws Exception {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Data");
        final Row third = row(2, wb.newNumberCell(new Location(4, 2), 5L), wb.newNumberCell(new Location(1, 2), 2L));
        third.setHeight(30);
        // A second cell in column 1 of the same row is refused.
        assertThrows(IllegalStateException.class, () -> third.addCell(wb.newNumberCell(new Location(1, 2), 3L)));
        sheet.addRow(third);
        sheet.addRow(row(0, wb.newNumberCell(new Location(2, 0), 3L)));
        // A second row numbered 2 is refused.
        assertThrows(IllegalStateException.class, () -> sheet.addRow(row(2, wb.newNumberCell(new Location(0, 2), 1L))));

        final String xml = sheet(wb);
        assertTrue(xml.contains("<dimension ref=\"A1:E3\" />"));
        // Row numbers and spans are 1-based, and spans give the lowest and highest filled columns:
        // for row 3 these are B (2) and E (5).
        assertTrue(xml.contains("<sheetData><row r=\"1\" spans=\"3:3\"><c r=\"C1\"><v>3</v></c></row>"
                + "<row r=\"3\" spans=\"2:5\" ht=\"30\" customHeight=\"1\"><c r=\"B3\"><v>2</v></c><c r=\"E3\"><v>5</v></c></row></sheetData>"), xml);
    }

    @Test
    void setsColumnWidths() throws Exception {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Data");
        // Columns are added out of order to show that cols is written in insertion order, not
        // sorted.
        sheet.addCol(new Col(2, 500));
        sheet.addCol(new Col(0, 2000));
        assertThrows(IllegalStateException.class, () -> sheet.addCol(new Col(0, 100)));
        assertEquals(0, sheet.getColStart(0));
        // The asserted starts treat columns with no Col as zero width: column 2 starts after
        // column 0's 2000, and column 5 after 2000 plus 500.
        assertEquals(2000, sheet.getColStart(2));
        assertEquals(2500, sheet.getColStart(5));
        // Widths are written as units times 7/2000, so 500 gives 1.75 and 2000 gives 7.0.
        assertTrue(sheet(wb).contains("<cols><col min=\"3\" max=\"3\" width=\"1.75\" customWidth=\"1\" /><col min=\"1\" max=\"1\" width=\"7.0\" customWidth=\"1\" /></cols>"));
    }

    @Test
    void mergesCellsAndDropsEmptyElements() throws Exception {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Data");
        sheet.mergeCells(new Location(0, 0), new Location(2, 1));
        // Column 26 is the first two-letter column, AA, and row 9 is written as 10.
        sheet.mergeCells(new Location(26, 9), new Location(27, 9));
        wb.nextSheet("Empty");

        final Map<String, String> zip = write(wb, false);
        assertTrue(zip.get("xl/worksheets/sheet1.xml").contains("<mergeCells count=\"2\"><mergeCell ref=\"A1:C2\" /><mergeCell ref=\"AA10:AB10\" /></mergeCells>"));
        final String empty = zip.get("xl/worksheets/sheet2.xml");
        assertFalse(empty.contains("mergeCells"));
        assertFalse(empty.contains("<cols"));
        // A sheet with no rows, merges or columns writes sheetData as an empty element and leaves
        // out mergeCells and cols.
        assertTrue(empty.contains("<sheetData />"));
    }

    @Test
    void addsImagesToOneDrawing() throws Exception {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Data");
        // The offsets 10 and 20 and the 30 by 40 image size are pixel values, which the drawing
        // checks below expect at 9525 EMU per pixel.
        sheet.addImage(new Location(1, 2), new Location(4, 8), 10, 20, new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB));
        sheet.addImage(new Location(5, 0), new Location(6, 1), 0, 0, new BufferedImage(2400, 8, BufferedImage.TYPE_INT_RGB));

        final Map<String, String> zip = write(wb, false);
        assertTrue(zip.get("xl/media/image1.png").startsWith("\u0089PNG"));
        assertTrue(zip.containsKey("xl/media/image2.png"));
        // Both images on the sheet share one drawing part, so no second drawing is written.
        assertFalse(zip.containsKey("xl/drawings/drawing2.xml"));
        assertTrue(zip.get("[Content_Types].xml").contains("<Override PartName=\"/xl/media/image1.png\" ContentType=\"image/png\" />"));
        assertTrue(zip.get("xl/worksheets/sheet1.xml").contains("<pageMargins left=\"0.7\" right=\"0.7\" top=\"0.75\" bottom=\"0.75\" header=\"0.3\" footer=\"0.3\" /><drawing r:id=\"rId1\" /></worksheet>"));
        assertTrue(zip.get("xl/worksheets/_rels/sheet1.xml.rels").contains("Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing\" Target=\"/xl/drawings/drawing1.xml\""));
        final String rels = zip.get("xl/drawings/_rels/drawing1.xml.rels");
        assertTrue(rels.contains("Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"/xl/media/image1.png\""));
        assertTrue(rels.contains("Id=\"rId2\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"/xl/media/image2.png\""));

        final String drawing = zip.get("xl/drawings/drawing1.xml");
        assertTrue(drawing.contains("<xdr:from><xdr:col>1</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>2</xdr:row>"));
        assertTrue(drawing.contains("<xdr:to><xdr:col>4</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>8</xdr:row>"));
        // The second image gets its own relationship, rId2, in the drawing's rels.
        assertTrue(drawing.contains("<a:blip r:embed=\"rId2\" />"));
        // 10, 20, 30 and 40 pixels times 9525 give 95250, 190500, 285750 and 381000 EMU.
        assertTrue(drawing.contains("<a:off x=\"95250\" y=\"190500\" /><a:ext cx=\"285750\" cy=\"381000\" />"));
        // The wide image gives 2400 times 9525 = 22860000 by 8 times 9525 = 76200.
        assertTrue(drawing.contains("<a:off x=\"0\" y=\"0\" /><a:ext cx=\"22860000\" cy=\"76200\" />"));
    }

    @Test
    void setsTabColor() throws Exception {
        final Workbook wb = new Workbook();
        wb.nextSheet("Data").setTabColor(new Color(255, 0, 0));
        // The colour is written as alpha, red, green and blue in lower-case hex.
        assertTrue(sheet(wb).contains("<sheetPr><tabColor rgb=\"ffff0000\" /></sheetPr>"));
    }

    @Test
    void writesEqualStylesOnce() throws Exception {
        final Workbook wb = new Workbook();
        final Styles styles = wb.getStyles();
        final XF bold = new XF(new Font("Arial", 12, true, false), new IndexedFill("solid", 10, 64), new Format("0.00"));
        // Index 0 is the default style, so the first added style gets 1.
        assertEquals(1, styles.getXFIndex(bold));
        // An equal but separately built style gets the same index.
        assertEquals(1, styles.getXFIndex(new XF(new Font("Arial", 12, true, false), new IndexedFill("solid", 10, 64), new Format("0.00"))));
        assertEquals(2, styles.getXFIndex(new XF(new Font("Arial", 12, true, false), new RGBFill(Color.GREEN, null, "solid"), new Format("0.000"))));
        assertEquals(3, styles.getXFIndex(new XF(null, new RGBFill(Color.GREEN, null, "solid"), new Format("0.0000"))));
        // Reusing the "0.000" format in a new combination still makes a new style index.
        assertEquals(4, styles.getXFIndex(new XF(null, null, new Format("0.000"))));

        final String xml = write(wb, false).get("xl/styles.xml");
        // "0.00" is written with the built-in id 2, so only the two other formats get custom ids,
        // starting at 171.
        assertTrue(xml.contains("<numFmts count=\"2\"><numFmt numFmtId=\"171\" formatCode=\"0.000\" /><numFmt numFmtId=\"172\" formatCode=\"0.0000\" /></numFmts>"));
        assertTrue(xml.contains("<fonts count=\"2\">"));
        // Besides two fills ahead of them, the indexed fill takes id 2 and the RGB fill id 3.
        assertTrue(xml.contains("<fills count=\"4\">"));
        assertTrue(xml.contains("<xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\" />"
                + "<xf numFmtId=\"2\" fontId=\"1\" fillId=\"2\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\" applyFont=\"1\" applyFill=\"1\" />"
                + "<xf numFmtId=\"171\" fontId=\"1\" fillId=\"3\" "), xml);
        assertTrue(xml.contains("<xf numFmtId=\"172\" fontId=\"0\" fillId=\"3\" "));
        assertTrue(xml.contains("<xf numFmtId=\"171\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\" /></cellXfs>"));
    }

    @Test
    void writesCompactForm() throws Exception {
        final Workbook wb = new Workbook();
        wb.nextSheet("Data").addImage(new Location(0, 0), new Location(1, 1), 0, 0, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
        // The compact form still has to produce the same parts as the normal form.
        final Map<String, String> zip = write(wb, true);
        assertTrue(zip.keySet().containsAll(java.util.List.of("xl/workbook.xml", "xl/worksheets/sheet1.xml", "xl/drawings/drawing1.xml", "xl/media/image1.png")));
        assertTrue(zip.get("xl/drawings/drawing1.xml").contains("<xdr:twoCellAnchor xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" editAs=\"oneCell\"><xdr:from><xdr:col>0</xdr:col>"));
    }

    @Test
    void namesCellsPastZ() {
        assertEquals("A1", new Location(0, 0).getName());
        assertEquals("Z1", new Location(25, 0).getName());
        assertEquals("AA10", new Location(26, 9).getName());
        // Column names count in base 26 with no zero digit: 701 is the last two-letter name, ZZ,
        // and 702 starts three letters at AAA.
        assertEquals("ZZ2", new Location(701, 1).getName());
        assertEquals("AAA3", new Location(702, 2).getName());
    }
}
