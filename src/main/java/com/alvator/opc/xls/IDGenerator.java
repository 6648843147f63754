package com.alvator.opc.xls;

/**
 * The numbers of one workbook's sheets, drawings, graphics and images, each its own count from 1.
 */
public class IDGenerator {
    public String getSheetNo() {
        return String.valueOf(++this.m_SheetNo);
    }

    public String getDrawingNo() {
        return String.valueOf(++this.m_DrawingNo);
    }

    public String getGraphicsNo() {
        return String.valueOf(++this.m_GraphicsNo);
    }

    public String getImageNo() {
        return String.valueOf(++this.m_ImageNo);
    }

    private int m_SheetNo = 0;
    private int m_DrawingNo = 0;
    private int m_GraphicsNo = 0;
    private int m_ImageNo = 0;
}
