/*
 * Wraps the styles part, loaded from a template in which numFmts, fills, fonts and cellXfs are
 * found at construction and each is handed to its own manager. The getters delegate to those
 * managers and return the index for a format, fill, font or cell format. The cell-format manager
 * also receives this Styles instance.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.util.XMLUtil;
import com.alvator.opc.xls.style.Fill;
import com.alvator.opc.xls.style.FillManager;
import com.alvator.opc.xls.style.Font;
import com.alvator.opc.xls.style.FontManager;
import com.alvator.opc.xls.style.Format;
import com.alvator.opc.xls.style.FormatManager;
import com.alvator.opc.xls.style.XF;
import com.alvator.opc.xls.style.XFManager;

import java.io.IOException;

public class Styles extends ExtendedXMLPart {
    public Styles() throws IOException {
        super("/xl/styles.xml", CONTENT_TYPE);
        this.setDocument(XMLUtil.loadResource(STYLES));
        this.buildExtensionPoints();
    }

    public int getFillIndex(final Fill f) {
        return this.m_FillManager.getFillIndex(f);
    }

    public int getFontIndex(final Font f) {
        return this.m_FontManager.getFontIndex(f);
    }

    public int getXFIndex(final XF xf) {
        return this.m_XFManager.getXFIndex(xf);
    }

    public int getFormatIndex(final Format f) {
        return this.m_FormatManager.getFormatIndex(f);
    }

    /**
     * Each lookup raises IOException if the template lacks that element.
     */
    protected void buildExtensionPoints() throws IOException {
        final Element root = this.m_Document.getRootElement();
        this.m_FormatManager = new FormatManager(getElement(root, "/s:styleSheet/s:numFmts"));
        this.m_FillManager = new FillManager(getElement(root, "/s:styleSheet/s:fills"));
        this.m_FontManager = new FontManager(getElement(root, "/s:styleSheet/s:fonts"));
        // Created last, so the other three managers are already set when it receives this object.
        this.m_XFManager = new XFManager(this, getElement(root, "/s:styleSheet/s:cellXfs"));
    }

    private FormatManager m_FormatManager;
    private FillManager m_FillManager;
    private FontManager m_FontManager;
    private XFManager m_XFManager;

    private static final String STYLES = "com/alvator/opc/xls/parts/styles.xml";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml";
}
