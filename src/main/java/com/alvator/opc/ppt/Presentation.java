/*
 * Builds the main presentation part from a bundled presentation.xml template and collects the
 * other parts a package needs. The constructor loads the template, finds the slide-list and
 * slide-size elements, writes the size, queues fixed master, layout, theme and property resources,
 * and loads the template relationships. addSlide then appends a slide entry with a relationship to
 * that slide and gathers the slide's own parts. getSubParts exposes the gathered parts read-only,
 * and getIDGenerator exposes the single generator this object owns.
 */
package com.alvator.opc.ppt;

import org.jdom.Element;
import com.alvator.opc.Build;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.ResourcePart;
import com.alvator.opc.util.XMLUtil;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//--------------------------------------------------------------------------
//      Presentation - Class Providing Piece-Wise Construction Of The  Root
//      Element For Surfing The Part Hierarchy Within A PPTX File.
//--------------------------------------------------------------------------
public class Presentation extends ExtendedXMLPart {
  public Presentation(String name, Dimension slideSize) throws IOException {
    super(name, CONTENT_TYPE);

    // The template must be loaded first, because buildExtensionPoints queries m_Document and
    // setSlideSize writes into an element that buildExtensionPoints finds.
    setDocument(XMLUtil.loadResource(PRESENTATION));

    buildExtensionPoints();
    setSlideSize(slideSize);
    buildResources();
    // This runs last, so the template relationships are in place before any addSlide call adds a
    // slide relationship.
    buildRelationships();
  }

  public IDGenerator  getIDGenerator() {  return(m_IDGenerator); }

  /**
   * This is a read-only view over the live list, so parts added by later addSlide calls still show
   * through it.
   */
  public List<Part>   getSubParts() {
    return(Collections.unmodifiableList(m_SubParts));
  }

  public void addSlide(Slide s) {
    // Slide ids start at 256 and grow with the content of p:sldIdLst; if the template's list is
    // empty, the first slide gets 256 and the second 257.
    int       id = m_Slides.getContentSize() + 256;
    Element   slide = Build.p("sldId", "id", String.valueOf(id));

    String    name = s.getName();
    // Strips the "/ppt/" prefix so the relationship target is relative, e.g.
    // "/ppt/slides/slide1.xml" becomes "slides/slide1.xml"; names without that prefix are used
    // unchanged.
    if (name.startsWith("/ppt/"))  name = name.substring(5);

    Relationship  rel = new Relationship(
                      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
                      name);

    // The string addRelationship returns is stored as the id attribute in the Build.NS_R2
    // namespace, which ties this list entry to its relationship.
    slide.setAttribute("id", addRelationship(rel), Build.NS_R2);

    m_Slides.addContent(slide);

    m_SubParts.add(s);
    // addAll copies the slide's parts as they stand now, so images must be added to the slide
    // before it is passed here, or they are left out.
    m_SubParts.addAll(s.getSubParts());
  }
  //--------------------------------------------------------------------------
  //  M E M B E R   S E C T I O N
  //--------------------------------------------------------------------------
  public static final String  CONTENT_TYPE  =
    "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml";

  private  static final String PRESENTATION       = 
    "com/alvator/opc/ppt/parts/presentation.xml";
  private  static final String PRESENTATION_RELS  = 
    "com/alvator/opc/ppt/parts/presentation.xml.rels";

  protected void setSlideSize(Dimension sz) {
    // Width and height are written unchanged as cx and cy; no scaling is applied here, unlike the
    // 635 factor Slide uses for shapes.
    m_SlideSize.setAttribute("cx", String.valueOf(sz.width));
    m_SlideSize.setAttribute("cy", String.valueOf(sz.height));
  }

  protected void buildExtensionPoints() throws IOException {
    Element root = m_Document.getRootElement();

    // Both elements are kept for later edits, so the template must contain both paths.
    m_Slides    = getElement(root, "/p:presentation/p:sldIdLst");
    m_SlideSize = getElement(root, "/p:presentation/p:sldSz");
  }

  /**
   * Queues 31 fixed parts, each pairing a package name and content type with a resource path: the
   * slide master and its rels, eleven layouts with their rels, the theme, three docProps parts,
   * and the presProps, tableStyles and viewProps parts.
   */
  protected void buildResources() {
    m_SubParts.add(new ResourcePart(
                      "/ppt/slideMasters/slideMaster1.xml",
                      "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml",
                      "com/alvator/opc/ppt/parts/slideMasters/slideMaster1.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/ppt/slideMasters/_rels/slideMaster1.xml.rels",
                      "text/xml",
                      "com/alvator/opc/ppt/parts/slideMasters/slideMaster1.xml.rels"
                      ));

    // Layouts are numbered 1 to 11; Slide's constructor links every slide to slideLayout7, which
    // this loop supplies.
    for (int i = 1; i <= 11; i++) {
      String  layout  = "slideLayout" + i + ".xml";

      m_SubParts.add(new ResourcePart(
                        "/ppt/slideLayouts/" + layout,
                        "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml",
                        "com/alvator/opc/ppt/parts/slideLayouts/" + layout
                        ));

      m_SubParts.add(new ResourcePart(
                        "/ppt/slideLayouts/_rels/" + layout + ".rels",
                        "text/xml",
                        "com/alvator/opc/ppt/parts/slideLayouts/" + layout + ".rels"
                        ));
    }

    m_SubParts.add(new ResourcePart(
                      "/ppt/theme/theme1.xml",
                      "application/vnd.openxmlformats-officedocument.theme+xml",
                      "com/alvator/opc/ppt/parts/theme/theme1.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/docProps/app.xml",
                      "application/vnd.openxmlformats-officedocument.extended-properties+xml",
                      "com/alvator/opc/ppt/parts/docProps/app.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/docProps/core.xml",
                      "application/vnd.openxmlformats-package.core-properties+xml",
                      "com/alvator/opc/ppt/parts/docProps/core.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/docProps/thumbnail.wmf",
                      "image/x-wmf",
                      "com/alvator/opc/ppt/parts/docProps/thumbnail.wmf"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/ppt/presProps.xml",
                      "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml",
                      "com/alvator/opc/ppt/parts/presProps.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/ppt/tableStyles.xml",
                      "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml",
                      "com/alvator/opc/ppt/parts/tableStyles.xml"
                      ));

    m_SubParts.add(new ResourcePart(
                      "/ppt/viewProps.xml",
                      "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml",
                      "com/alvator/opc/ppt/parts/viewProps.xml"
                      ));
  }

  private void  buildRelationships() throws IOException {
    initRelationships();

    // The relationships file is read through the current thread's context class loader, not this
    // class's own loader.
    ClassLoader   cl  = Thread.currentThread().getContextClassLoader();
    InputStream   is  = cl.getResourceAsStream(PRESENTATION_RELS);

    m_Relationships.loadRelationships(is);
  }

  /**
   * Holds the fixed resources first, then each slide followed by its parts, in the order they were
   * added.
   */
  private  final List<Part>   m_SubParts  = new ArrayList<Part>();
  private  final IDGenerator  m_IDGenerator = new IDGenerator();
  private         Element     m_Slides;
  private         Element     m_SlideSize;

}
