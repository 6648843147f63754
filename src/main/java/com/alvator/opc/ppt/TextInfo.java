package com.alvator.opc.ppt;

import java.awt.Color;

//--------------------------------------------------------------------------
//      TextInfo - The Font, Colour, Alignment And Rotation Of The Text
//      That Slide.addText Writes.
//--------------------------------------------------------------------------
public class TextInfo {
  //--------------------------------------------------------------------------
  //  M E M B E R   S E C T I O N
  //--------------------------------------------------------------------------
  public String   fontName;
  /**
   * Twentieths of a point: 240 is 12 pt.
   */
  public int      fontSize;
  public Color    fontColor;
  public boolean  bold;
  public boolean  italic;
  public boolean  underline;
  /**
   * A DrawingML algn value such as l, ctr or r.
   */
  public String   alignment;
  /**
   * Degrees.
   */
  public int      rotation;

}
