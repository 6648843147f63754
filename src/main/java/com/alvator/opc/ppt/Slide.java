/*
 * Builds one slide part from a bundled slide.xml template and appends shapes to the p:spTree
 * element that buildExtensionPoints locates. addRectangle, addText and both addImage overloads
 * fill an XML snippet from a map of ids and scaled coordinates, then decorate the result and
 * append it. Every shape draws its id and number from the IDGenerator given to the constructor.
 * PNG images become BinaryParts plus an image relationship, and getSubParts exposes those parts
 * read-only so Presentation.addSlide can collect them. Each slide is linked to slideLayout7 when
 * it is constructed.
 */
package com.alvator.opc.ppt;

import org.jdom.Element;
import com.alvator.opc.BinaryPart;
import com.alvator.opc.Build;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.util.ColorUtil;
import com.alvator.opc.util.Snippet;
import com.alvator.opc.util.XMLUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

//--------------------------------------------------------------------------
//      Slide - Class Representing An Individual Slide Part Within
//      A PPTX File.
//--------------------------------------------------------------------------
public class Slide extends ExtendedXMLPart {
  public Slide(IDGenerator gen, String name) throws IOException {
    super(name, CONTENT_TYPE);

    // This is set before anything else so that every add method can draw ids from it.
    m_IDGenerator = gen;

    setDocument(XMLUtil.loadResource(SLIDE));

    buildExtensionPoints();
    // The target is relative to the slide's folder and depends on the layout parts that
    // Presentation queues.
    addRelationship(new Relationship(
                      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout",
                      "../slideLayouts/slideLayout7.xml"));
  }

  public List<Part> getSubParts() {
    return(Collections.unmodifiableList(m_SubParts));
  }

  public void addRectangle(
                Rectangle rc,
                Color     background,
                int       bsId,
                Color     border,
                int       borderWidth
                ) throws IOException {
    // A border is drawn only when a colour, a positive width and a nonzero style id are all given;
    // bsId 0 suppresses the border even when a colour is set.
    boolean hasBorder = ((border != null) && (borderWidth > 0) && (bsId != 0));
    Map<String, String> map = new HashMap<String, String>();

    map.put("id", m_IDGenerator.getUniqueId());
    map.put("no", m_IDGenerator.getShapeNo());
    // Values are scaled by 635 in long arithmetic so that large inputs cannot overflow int, e.g. x
    // 10 gives "6350" and width 4,000,000 gives "2540000000".
    map.put("x", String.valueOf((long)rc.x * 635));
    map.put("y", String.valueOf((long)rc.y * 635));
    map.put("width", String.valueOf((long)rc.width * 635));
    map.put("height", String.valueOf((long)rc.height * 635));

    // The map supplies the values for the element SNIPPET_RECT produces; its keys must match the
    // names the snippet expects.
    Element rect = SNIPPET_RECT.getElement(map);

    // The fill is added before the line in p:spPr, matching the element order the DrawingML schema
    // requires.
    Element sppr  = rect.getChild("spPr", Build.NS_P);
    if (background != null) {
       Element fill = solidFill(background);
       sppr.addContent(fill);
    } else {
       Element fill = Build.a("noFill");
       sppr.addContent(fill);
    }

    if (hasBorder) {
       // The width uses the same 635 scaling, e.g. borderWidth 2 gives w "1270".
       Element line = Build.a("ln", "w",
                        String.valueOf((long)borderWidth * 635));
       Element fill = solidFill(border);
       Element miter = Build.a("miter", "lim", "800000");
       Element style = null;
       // Map the border style id to a preset dash; other ids stay solid
       switch (bsId) {
         case 2:
                style = Build.a("prstDash", "val", "dash");
                break;

         case 3:
                style = Build.a("prstDash", "val", "sysDot");
                break;

         case 9:
                style = Build.a("prstDash", "val", "lgDashDot");
                break;

         case 10:
                style = Build.a("prstDash", "val", "lgDashDotDot");
                break;
       }

       Element head = Build.a("headEnd");
       Element tail = Build.a("tailEnd");

       // Children are appended in schema order: fill, optional dash, join, then the head and tail
       // ends.
       line.addContent(fill);
       if (style != null) 
           line.addContent(style); 
       line.addContent(miter);
       line.addContent(head);
       line.addContent(tail);

       sppr.addContent(line);
    } else {
       // No border: an unfilled line.
       Element line = Build.a("ln", "w", "9525");
       Element fill = Build.a("noFill");
       Element miter = Build.a("miter", "lim", "800000");
       Element head = Build.a("headEnd");
       Element tail = Build.a("tailEnd");

       line.addContent(fill);
       line.addContent(miter);
       line.addContent(head);
       line.addContent(tail);

       sppr.addContent(line);
    }

    // Each finished shape goes to the end of the shape tree, so later shapes are drawn above
    // earlier ones.
    m_ShapeTree.addContent(rect);
  }

  public void addText(Rectangle rc, TextInfo info, String txt) throws IOException {
    Map<String, String> map = new HashMap<String, String>();

    map.put("id", m_IDGenerator.getUniqueId());
    map.put("no", m_IDGenerator.getShapeNo());
    map.put("x", String.valueOf((long)rc.x * 635));
    map.put("y", String.valueOf((long)rc.y * 635));
    map.put("width", String.valueOf((long)rc.width * 635));
    map.put("height", String.valueOf((long)rc.height * 635));
    // Rotation is multiplied by 60000 in long arithmetic, e.g. info.rotation 90 gives "5400000".
    map.put("rotation", String.valueOf((long)info.rotation * 60000));

    Element text = SNIPPET_TEXT.getElement(map);
    Element txtBody = text.getChild("txBody", Build.NS_P);

    // A single paragraph from para is added to the snippet's p:txBody, so each call places one run
    // of text.
    txtBody.addContent(para(info, txt));

    m_ShapeTree.addContent(text);
  }

  public String addImage(Rectangle rc, BufferedImage im) throws IOException {
    // The file name draws on getShapeNo, while the shape's own number comes from a separate
    // getShapeNo call further down.
    String	imageName = "image" + m_IDGenerator.getShapeNo() + ".png";
    String	mimeType  = "image/png";
    String	fullPath  = "/ppt/media/" + imageName;

    ByteArrayOutputStream baos  = new ByteArrayOutputStream();
    // The image is encoded as PNG in memory, and its bytes become a new BinaryPart under
    // /ppt/media owned by this slide.
    ImageIO.write(im, "PNG", baos);

    m_SubParts.add(new BinaryPart(fullPath, mimeType, baos.toByteArray()));

    // The relationship target is relative to the slide's folder; the same string is returned so a
    // caller can pass it to the location overload and reuse the stored bytes without adding a
    // second part.
    String  imageLocation = "../media/" + imageName;
    String	relId = addRelationship(new Relationship(
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
						imageLocation));

    Map<String, String> map = new HashMap<String, String>();

    map.put("id", m_IDGenerator.getUniqueId());
    map.put("no", m_IDGenerator.getShapeNo());
    map.put("relId", relId);
    map.put("x", String.valueOf((long)rc.x * 635));
    map.put("y", String.valueOf((long)rc.y * 635));
    map.put("width", String.valueOf((long)rc.width * 635));
    map.put("height", String.valueOf((long)rc.height * 635));

    Element pic = SNIPPET_PIC.getElement(map);

    m_ShapeTree.addContent(pic);
    
    return (imageLocation);
  }

  /**
   * Adds only a relationship and a picture shape; no part is stored here, so imageLocation must
   * point at an existing media part, such as one returned by the BufferedImage overload.
   */
  public String addImage(Rectangle rc, String imageLocation) throws IOException {
    String relId = addRelationship(new Relationship(
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                        imageLocation));

    Map<String, String> map = new HashMap<String, String>();

    map.put("id", m_IDGenerator.getUniqueId());
    map.put("no", m_IDGenerator.getShapeNo());
    map.put("relId", relId);
    map.put("x", String.valueOf((long)rc.x * 635));
    map.put("y", String.valueOf((long)rc.y * 635));
    map.put("width", String.valueOf((long)rc.width * 635));
    map.put("height", String.valueOf((long)rc.height * 635));

    Element pic = SNIPPET_PIC.getElement(map);

    m_ShapeTree.addContent(pic);
    
    return(imageLocation);
  }

  /**
   * Builds a paragraph holding pPr and one run; the run's rPr holds the colour fill and then the
   * latin font, ahead of the text element, in the order the schema expects.
   */
  public Element para(TextInfo info, String txt) {
    Element para        = Build.a("p");
    Element paraProps   = Build.a("pPr");
    Element run         = Build.a("r");
    Element runProps    = Build.a("rPr");
    Element solidFill   = solidFill(info.fontColor);
    Element font        = Build.a("latin");
    Element text        = Build.a("t");

    // info.alignment is written verbatim, so it must already be a valid algn value.
    paraProps.setAttribute("algn", info.alignment);

    runProps.setAttribute("lang", "en-US");
    // sz is fontSize times 5, e.g. fontSize 24 gives "120".
    runProps.setAttribute("sz"  , String.valueOf(info.fontSize * 5));

    if (info.bold)      runProps.setAttribute("b", "1");
    if (info.italic)    runProps.setAttribute("i", "1");
    if (info.underline) runProps.setAttribute("u", "sng");

    font.setAttribute("typeface", info.fontName);
    font.setAttribute("pitchFamily", "18");
    font.setAttribute("charset", "0");

    // setText stores the string as text content, so markup characters in it are escaped on output
    // rather than parsed.
    text.setText(txt);

    para.addContent(paraProps);
    para.addContent(run);
    run.addContent(runProps);
    runProps.addContent(solidFill);
    runProps.addContent(font);
    run.addContent(text);

    return(para);
  }

  /**
   * This is used for shape fills, border lines and text colour alike; color must not be null,
   * since getAlpha is called on it.
   */
  protected Element solidFill(Color color) {
    Element   fill      = Build.a("solidFill");
    Element   fillColor = Build.a("srgbClr", "val", ColorUtil.srgbClr(color));

    // Alpha is only written for translucent colours
    if (color.getAlpha() < 255) {
      Element alpha = Build.a("alpha", "val", ColorUtil.alpha(color));
      fillColor.addContent(alpha);
    }
    fill.addContent(fillColor);
    return(fill);
  }

  protected void buildExtensionPoints() throws IOException {
    Element root = m_Document.getRootElement();

    // The shape tree is found once per slide, and every add method appends to this element.
    m_ShapeTree  = getElement(root, "/p:sld/p:cSld/p:spTree");
  }

  //--------------------------------------------------------------------------
  //  M E M B E R   S E C T I O N
  //--------------------------------------------------------------------------
  public  static final String  CONTENT_TYPE  =
    "application/vnd.openxmlformats-officedocument.presentationml.slide+xml";

  private   static final String SLIDE = "com/alvator/opc/ppt/parts/slides/slide.xml";
  private   static final String PIC   = "com/alvator/opc/ppt/snippets/pic.xml";
  private   static final String RECT  = "com/alvator/opc/ppt/snippets/rect.xml";
  private   static final String TEXT  = "com/alvator/opc/ppt/snippets/text.xml";

  private static Snippet  SNIPPET_RECT;
  private static Snippet  SNIPPET_TEXT;
  private static Snippet  SNIPPET_PIC;

  static {
    // A load failure is only printed, so the failing snippet and any after it stay null, and the
    // methods that use them fail later.
    try {
      SNIPPET_RECT  = new Snippet(RECT);
      SNIPPET_TEXT  = new Snippet(TEXT);
      SNIPPET_PIC		= new Snippet(PIC);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  private         Element     m_ShapeTree;
  /**
   * Only the BufferedImage overload of addImage adds to this list; Presentation.addSlide copies
   * its contents.
   */
  private  final  List<Part>  m_SubParts = new ArrayList<Part>();
  private  final  IDGenerator m_IDGenerator;


}
