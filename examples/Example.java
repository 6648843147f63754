/*
 * Writes a sample spreadsheet and a sample slide deck into one folder. workbook() builds the whole
 * Workbook in memory, registering cell formats before it hands their indexes to cells.
 * presentation() builds two slides that share one picture, then assembles the package by hand:
 * root relationships, the presentation, its sub-parts, and the content-types part last. picture()
 * draws the image that both files embed.
 */
import com.alvator.opc.ContentTypes;
import com.alvator.opc.Package;
import com.alvator.opc.Part;
import com.alvator.opc.RelationshipsPart;
import com.alvator.opc.Relationship;
import com.alvator.opc.ZipWriter;
import com.alvator.opc.ppt.Presentation;
import com.alvator.opc.ppt.Slide;
import com.alvator.opc.ppt.TextInfo;
import com.alvator.opc.xls.Cell;
import com.alvator.opc.xls.Col;
import com.alvator.opc.xls.Location;
import com.alvator.opc.xls.Row;
import com.alvator.opc.xls.Sheet;
import com.alvator.opc.xls.TimestampCell;
import com.alvator.opc.xls.Workbook;
import com.alvator.opc.xls.style.Font;
import com.alvator.opc.xls.style.Format;
import com.alvator.opc.xls.style.RGBFill;
import com.alvator.opc.xls.style.XF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.GregorianCalendar;

/**
 * Writes example.xlsx and example.pptx into the folder given as the first argument.
 */
public class Example {
    public static void main(final String[] args) throws IOException {
        // With no argument the files go to the current folder.
        final File dir = new File(args.length > 0 ? args[0] : ".");
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, "example.xlsx"))) {
            workbook().output(os);
        }
        // try-with-resources closes the file even when writing fails, which matters here because
        // ZipWriter.write finishes the zip but never closes the stream.
        try (OutputStream os = new FileOutputStream(new File(dir, "example.pptx"))) {
            presentation(os);
        }
        System.out.println("Wrote example.xlsx and example.pptx to " + dir);
    }

    private static Workbook workbook() throws IOException {
        final Workbook wb = new Workbook();
        final Sheet sheet = wb.nextSheet("Sales: 2026");
        sheet.setTabColor(Color.ORANGE);
        sheet.addCol(new Col(0, 4000));
        sheet.addCol(new Col(1, 2500));
        sheet.addCol(new Col(3, 3200));

        // getXFIndex returns the index of an equal format or appends a new one, and setStyle takes
        // that int, so a format is registered once and reused by many cells.
        final int bold = wb.getStyles().getXFIndex(new XF(new Font("Arial", 10, true, false), new RGBFill(Color.YELLOW, null, "solid"), null));
        final int date = wb.getStyles().getXFIndex(new XF(null, null, new Format("yyyy-mm-dd")));
        final int money = wb.getStyles().getXFIndex(new XF(null, null, new Format("#,##0.00")));

        final Row header = new Row(0);
        final String[] titles = { "Item", "Amount", "Count", "Date" };
        for (int x = 0; x < titles.length; ++x) {
            final Cell c = wb.newTextCell(new Location(x, 0), titles[x]);
            c.setStyle(bold);
            header.addCell(c);
        }
        header.setHeight(20);
        sheet.addRow(header);

        final String[] items = { "Apples", "Pears", "Apples" };
        // Row indexes 1 to 3 are sheet rows 2 to 4; for y = 2 the row holds Pears, 12.5 * 2 = 25.0
        // and 2 * 10 = 20.
        for (int y = 1; y <= items.length; ++y) {
            final Row row = new Row(y);
            final Cell amount = wb.newNumberCell(new Location(1, y), 12.5 * y);
            amount.setStyle(money);
            // GregorianCalendar counts months from zero, so 6 is the seventh month, on day y.
            final TimestampCell when = new TimestampCell(new Location(3, y), new GregorianCalendar(2026, 6, y).getTime());
            when.setStyle(date);
            row.addCell(when);
            row.addCell(wb.newTextCell(new Location(0, y), items[y - 1]));
            row.addCell(amount);
            row.addCell(wb.newNumberCell(new Location(2, y), (long) y * 10));
            sheet.addRow(row);
        }
        // Row index 5 is the sixth row, which leaves row 5 empty; Location(0, 5) is named A6 and
        // Location(3, 5) is named D6.
        final Row total = new Row(5);
        total.addCell(wb.newTextCell(new Location(0, 5), "Merged A6:D6"));
        sheet.addRow(total);
        sheet.mergeCells(new Location(0, 5), new Location(3, 5));
        // The picture lies between Location(5, 1), named F2, and Location(8, 8), named I9.
        sheet.addImage(new Location(5, 1), new Location(8, 8), 0, 0, picture());

        wb.nextSheet("").addRow(row(wb, "Second sheet"));
        return wb;
    }

    private static Row row(final Workbook wb, final String text) {
        final Row row = new Row(0);
        row.addCell(wb.newTextCell(new Location(0, 0), text));
        return row;
    }

    private static void presentation(final OutputStream os) throws IOException {
        // 4:3 slides, 9144000 x 6858000 EMU; shapes are placed in units of 635 EMU.
        final Presentation pres = new Presentation("/ppt/presentation.xml", new Dimension(9144000, 6858000));

        // Every slide gets the presentation's IDGenerator, so shape ids and shape numbers keep
        // counting across slides instead of restarting.
        final Slide first = new Slide(pres.getIDGenerator(), "/ppt/slides/slide1.xml");
        // In 635-EMU units this box starts at 800 * 635 = 508000 EMU and is 12800 * 635 = 8128000
        // EMU wide, inside the 9144000-EMU slide; per the slide tests, dash style 2 is "dash" and
        // width 40 becomes 25400 EMU.
        first.addRectangle(new Rectangle(800, 800, 12800, 2400), new Color(0x4F81BD), 2, Color.BLACK, 40);
        // Alpha 128 is written as 128 * 100000 / 255 = 50196, and a null line colour leaves the
        // box without a border.
        first.addRectangle(new Rectangle(800, 4000, 6000, 4000), new Color(255, 0, 0, 128), 0, null, 0);
        final TextInfo info = new TextInfo();
        info.fontName = "Arial";
        // In twentieths of a point, 640 is 32 pt.
        info.fontSize = 640;
        info.fontColor = Color.WHITE;
        info.bold = true;
        info.alignment = "ctr";
        first.addText(new Rectangle(800, 1200, 12800, 1600), info, "Hello from com.alvator.opc");
        // The returned target names the stored picture, and passing it to the second slide shows
        // the picture again without a second copy.
        final String image = first.addImage(new Rectangle(7600, 4000, 4800, 4800), picture());
        pres.addSlide(first);

        final Slide second = new Slide(pres.getIDGenerator(), "/ppt/slides/slide2.xml");
        // info is changed after the first addText; the text test expects earlier text to keep the
        // settings it was added with.
        info.fontColor = Color.DARK_GRAY;
        info.bold = false;
        info.italic = true;
        info.underline = true;
        info.alignment = "l";
        info.rotation = 10;
        second.addText(new Rectangle(800, 800, 12000, 1600), info, "The same picture, stored once");
        second.addImage(new Rectangle(800, 3200, 4800, 4800), image);
        pres.addSlide(second);

        final Package pkg = new Package();
        final RelationshipsPart rels = pkg.getRelationships();
        rels.addRelationship(new Relationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "ppt/presentation.xml"));
        rels.addRelationship(new Relationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", "docProps/app.xml"));
        rels.addRelationship(new Relationship("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "docProps/core.xml"));
        rels.addRelationship(new Relationship("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail", "docProps/thumbnail.wmf"));
        pkg.addPart(pres);
        for (final Part part : pres.getSubParts())
            pkg.addPart(part);
        // ContentTypes reads the part list when it is constructed, so it must come after every
        // other part, and it does not list itself.
        pkg.addPart(new ContentTypes(pkg));
        ZipWriter.write(pkg, os, false);
    }

    /**
     * A 96 x 96 pixel picture: a blue disc on white.
     */
    private static BufferedImage picture() {
        // TYPE_INT_RGB has no alpha, so the white fill sets every pixel before the disc is drawn.
        final BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.BLUE);
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        return im;
    }
}
