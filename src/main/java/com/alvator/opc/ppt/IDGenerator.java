package com.alvator.opc.ppt;

//--------------------------------------------------------------------------
//      IDGenerator - The Counters Of One Presentation, Handed To Every
//      Slide In It.
//--------------------------------------------------------------------------
public class IDGenerator {
  /**
   * Shape ids start at 2, above the id 1 of a slide's shape tree.
   */
  public String getUniqueId() {
    return(String.valueOf(++m_UniqueId));
  }

  /**
   * The numbers in shape and image names, counted from 1.
   */
  public String getShapeNo() {
    return(String.valueOf(++m_ShapeNo));
  }
  //--------------------------------------------------------------------------
  //  M E M B E R   S E C T I O N
  //--------------------------------------------------------------------------
  private int m_UniqueId = 1;
  private int m_ShapeNo  = 0;

}
