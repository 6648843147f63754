/*
 * Tests presentation output end to end: each test builds slides, writes them through a full
 * package and checks the zip entries as text. write() assembles the package the way the example
 * does, with the content-types part added last. shapes() cuts a slide down to its shapes so that
 * single elements can be compared. Coordinates are checked at 635 EMU per unit, colours as hex and
 * alpha values, and images as one stored part.
 */
package com.alvator.opc.ppt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvator.opc.ContentTypes;
import com.alvator.opc.Package;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.Zip;
import com.alvator.opc.ZipWriter;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

class PresentationTest {
  private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

  /**
   * Only the officeDocument and thumbnail relationships are added at the package root.
   */
  private static Map<String, String> write(Presentation pres) throws IOException {
    Package pkg = new Package();
    pkg.getRelationships().addRelationship(new Relationship(REL + "officeDocument", "ppt/presentation.xml"));
    pkg.getRelationships().addRelationship(new Relationship(
        "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail", "docProps/thumbnail.wmf"));
    pkg.addPart(pres);
    for (Part part : pres.getSubParts())
      pkg.addPart(part);
    pkg.addPart(new ContentTypes(pkg));
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ZipWriter.write(pkg, os, false);
    return(Zip.entries(os.toByteArray()));
  }

  private static Presentation presentation() throws IOException {
    // A 16:9 size, to check that the given size is what gets written.
    return(new Presentation("/ppt/presentation.xml", new Dimension(12192000, 6858000)));
  }

  /**
   * The shapes of a slide after the shape tree's own properties, each as XML without namespace declarations.
   */
  private static List<String> shapes(String xml) throws Exception {
    Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
    Element tree = ExtendedXMLPart.getElement(root, "/p:sld/p:cSld/p:spTree");
    List<?> children = tree.getChildren();
    // The tree's first two children are skipped, and the regex drops the prefixed namespace
    // declarations that XMLOutputter writes on each element, so expected strings need not carry
    // them.
    return(children.subList(2, children.size()).stream().map(e -> new XMLOutputter().outputString((Element)e).replaceAll(" xmlns:\\w+=\"[^\"]*\"", "")).toList());
  }

  @Test
  void writesSlidesInOrder() throws Exception {
    Presentation pres = presentation();
    // All three slides share the presentation's counters.
    for (int i = 1; i <= 3; i++)
      pres.addSlide(new Slide(pres.getIDGenerator(), "/ppt/slides/slide" + i + ".xml"));

    Map<String, String> zip = write(pres);
    String xml = zip.get("ppt/presentation.xml");
    // Slide ids start at 256, and the slides take rId6 to rId8, after the slide master at rId1.
    assertTrue(xml.contains("<p:sldIdLst><p:sldId id=\"256\" r:id=\"rId6\" /><p:sldId id=\"257\" r:id=\"rId7\" /><p:sldId id=\"258\" r:id=\"rId8\" /></p:sldIdLst>"), xml);
    assertTrue(xml.contains("<p:sldSz cx=\"12192000\" cy=\"6858000\" />"));
    String rels = zip.get("ppt/_rels/presentation.xml.rels");
    assertTrue(rels.contains("Id=\"rId1\" Type=\"" + REL + "slideMaster\""));
    assertTrue(rels.contains("Id=\"rId8\" Type=\"" + REL + "slide\" Target=\"slides/slide3.xml\""));
    // Each slide relates to the seventh layout, which is the blank one.
    assertTrue(zip.get("ppt/slides/_rels/slide2.xml.rels").contains("Target=\"../slideLayouts/slideLayout7.xml\""));
    assertTrue(zip.get("ppt/slideLayouts/slideLayout7.xml").contains("type=\"blank\""));
    // With ISO-8859-1 decoding, 24 characters are 24 bytes.
    assertEquals(24, zip.get("docProps/thumbnail.wmf").length());

    String types = zip.get("[Content_Types].xml");
    // Every entry except the .rels ones must have an Override, and no .rels entry may have one.
    for (String name : zip.keySet().stream().filter(n -> !n.startsWith("[")).toList())
      assertEquals(!name.endsWith(".rels"), types.contains("PartName=\"/" + name + "\""), name);
    assertTrue(types.contains("PartName=\"/ppt/slides/slide3.xml\" ContentType=\"" + Slide.CONTENT_TYPE + "\""));
  }

  @Test
  void drawsRectanglesWithFillsAndBorders() throws Exception {
    Presentation pres = presentation();
    Slide slide = new Slide(pres.getIDGenerator(), "/ppt/slides/slide1.xml");
    // At 635 EMU per unit, 10, 20, 300 and 400 become 6350, 12700, 190500 and 254000.
    Rectangle rc = new Rectangle(10, 20, 300, 400);
    // Dash style 1 draws a solid line without prstDash, and width 2 becomes 2 * 635 = 1270 EMU.
    slide.addRectangle(rc, Color.RED, 1, Color.BLUE, 2);
    // Style 0, a null line colour or width 0 each give a border with noFill, written with w 9525.
    slide.addRectangle(rc, null, 0, Color.BLUE, 2);
    slide.addRectangle(rc, null, 2, null, 2);
    slide.addRectangle(rc, null, 2, Color.BLUE, 0);
    // Styles 2, 3, 9 and 10 map to dash, sysDot, lgDashDot and lgDashDotDot; style 5 writes no
    // prstDash.
    int[] dashed = { 2, 3, 9, 10, 5 };
    // Alpha 51 becomes 51 * 100000 / 255 = 20000.
    for (int id : dashed)
      slide.addRectangle(rc, new Color(0, 0, 255, 51), id, Color.BLACK, 1);

    pres.addSlide(slide);
    List<String> shapes = shapes(write(pres).get("ppt/slides/slide1.xml"));
    String first = shapes.get(0);
    // Shape ids start at 2 and shape numbers at 1.
    assertTrue(first.contains("<p:cNvPr id=\"2\" name=\"Rectangle 1\" />"), first);
    assertTrue(first.contains("<a:off x=\"6350\" y=\"12700\" /><a:ext cx=\"190500\" cy=\"254000\" />"));
    assertTrue(first.contains("</a:prstGeom><a:solidFill><a:srgbClr val=\"FF0000\" /></a:solidFill>"
        + "<a:ln w=\"1270\"><a:solidFill><a:srgbClr val=\"0000FF\" /></a:solidFill><a:miter lim=\"800000\" />"), first);
    for (int i = 1; i <= 3; i++)
      assertTrue(shapes.get(i).contains("</a:prstGeom><a:noFill /><a:ln w=\"9525\"><a:noFill /><a:miter"), shapes.get(i));
    String[] dashes = { "dash", "sysDot", "lgDashDot", "lgDashDotDot" };
    for (int i = 0; i < dashes.length; i++)
      assertTrue(shapes.get(4 + i).contains("<a:srgbClr val=\"000000\" /></a:solidFill><a:prstDash val=\"" + dashes[i] + "\" /><a:miter"));
    String solid = shapes.get(8);
    assertTrue(solid.contains("<a:solidFill><a:srgbClr val=\"0000FF\"><a:alpha val=\"20000\" /></a:srgbClr></a:solidFill>"), solid);
    assertFalse(solid.contains("prstDash"));
  }

  @Test
  void writesText() throws Exception {
    Presentation pres = presentation();
    Slide slide = new Slide(pres.getIDGenerator(), "/ppt/slides/slide1.xml");
    TextInfo info = new TextInfo();
    info.fontName = "Arial";
    // 240 twentieths of a point, that is 12 pt, is written as sz 1200.
    info.fontSize = 240;
    info.fontColor = new Color(0x336699);
    info.bold = true;
    info.italic = true;
    info.underline = true;
    info.alignment = "ctr";
    // 90 degrees is written as rot 5400000, which is 60000 per degree.
    info.rotation = 90;
    slide.addText(new Rectangle(0, 0, 100, 50), info, "Hello");
    // With the flags off, b, i and u are left out, while size and colour stay.
    info.bold = info.italic = info.underline = false;
    slide.addText(new Rectangle(0, 0, 100, 50), info, "Plain");

    pres.addSlide(slide);
    List<String> shapes = shapes(write(pres).get("ppt/slides/slide1.xml"));
    String text = shapes.get(0);
    assertTrue(text.contains("<a:xfrm rot=\"5400000\">"));
    assertTrue(text.contains("<a:lstStyle /><a:p><a:pPr algn=\"ctr\" /><a:r><a:rPr lang=\"en-US\" sz=\"1200\" b=\"1\" i=\"1\" u=\"sng\">"
        + "<a:solidFill><a:srgbClr val=\"336699\" /></a:solidFill><a:latin typeface=\"Arial\" pitchFamily=\"18\" charset=\"0\" /></a:rPr>"
        + "<a:t>Hello</a:t></a:r></a:p></p:txBody>"), text);
    assertTrue(shapes.get(1).contains("<a:rPr lang=\"en-US\" sz=\"1200\"><a:solidFill>"));
    // The second shape takes the next id and the next number from the shared counters.
    assertTrue(shapes.get(1).contains("<p:cNvPr id=\"3\" name=\"TextBox 2\" />"));
  }

  @Test
  void storesAnImageOnceAndShowsItAgain() throws Exception {
    Presentation pres = presentation();
    Slide first = new Slide(pres.getIDGenerator(), "/ppt/slides/slide1.xml");
    // The second slide is made before the first is added, and both draw from the same counters.
    Slide second = new Slide(pres.getIDGenerator(), "/ppt/slides/slide2.xml");
    String image = first.addImage(new Rectangle(0, 0, 10, 10), new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
    // The picture is stored as the first media part, named by its target relative to the slide.
    assertEquals("../media/image1.png", image);
    // Passing the target string adds another picture of the same part and returns the target
    // unchanged.
    assertEquals(image, first.addImage(new Rectangle(20, 0, 10, 10), image));
    second.addImage(new Rectangle(0, 0, 10, 10), image);
    pres.addSlide(first);
    pres.addSlide(second);
    Map<String, String> zip = write(pres);
    // On each slide one relationship comes before the pictures, so the two pictures on the first
    // slide get rId2 and rId3, and the one on the second slide gets rId2.
    assertTrue(shapes(zip.get("ppt/slides/slide1.xml")).get(1).contains("<a:blip r:embed=\"rId3\" />"));
    assertTrue(shapes(zip.get("ppt/slides/slide2.xml")).get(0).contains("<a:blip r:embed=\"rId2\" />"));
    assertEquals(List.of("ppt/media/image1.png"), zip.keySet().stream().filter(n -> n.startsWith("ppt/media/")).toList());
    // The PNG signature starts with byte 0x89 followed by PNG.
    assertTrue(zip.get("ppt/media/image1.png").startsWith("\u0089PNG"));
    assertTrue(zip.get("[Content_Types].xml").contains("PartName=\"/ppt/media/image1.png\" ContentType=\"image/png\""));
    String rels = zip.get("ppt/slides/_rels/slide1.xml.rels");
    assertTrue(rels.contains("Id=\"rId2\" Type=\"" + REL + "image\" Target=\"../media/image1.png\""));
    assertTrue(rels.contains("Id=\"rId3\" Type=\"" + REL + "image\" Target=\"../media/image1.png\""));
    assertTrue(zip.get("ppt/slides/_rels/slide2.xml.rels").contains("Id=\"rId2\" Type=\"" + REL + "image\" Target=\"../media/image1.png\""));
  }
}
