/*
 * Maintains the shared string table, built from a template whose sst root is located at
 * construction. Each distinct string is appended once as an si/t entry and gets the next
 * zero-based index. A repeated string returns its stored index from the lookup map without
 * changing the XML.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;
import com.alvator.opc.util.XMLUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedStrings extends ExtendedXMLPart {
    public SharedStrings() throws IOException {
        super("/xl/sharedStrings.xml", CONTENT_TYPE);
        this.setDocument(XMLUtil.loadResource(FILE));
        this.buildExtensionPoints();
    }

    public int addString(final String s) {
        final Integer idx = this.m_LookupMap.get(s);
        if (idx != null)
            return idx;

        final int ret = this.m_Strings.size();
        final Element si = new Element("si", Build.NS_S);
        final Element t = new Element("t", Build.NS_S);
        t.setText(s);
        si.addContent(t);
        this.m_Shared.addContent(si);
        // Both counts equal the number of distinct strings, because repeated adds are not counted:
        // after the third new string, both read 3.
        final String count = String.valueOf(ret + 1);
        this.m_Shared.setAttribute("count", count);
        this.m_Shared.setAttribute("uniqueCount", count);

        this.m_Strings.add(s);
        this.m_LookupMap.put(s, ret);
        return ret;
    }

    protected void buildExtensionPoints() throws IOException {
        final Element root = this.m_Document.getRootElement();

        this.m_Shared = getElement(root, "/s:sst");
    }

    private List<String> m_Strings = new ArrayList<>();
    private Map<String, Integer> m_LookupMap = new HashMap<>();
    private Element m_Shared;

    private static final String FILE = "com/alvator/opc/xls/parts/sharedStrings.xml";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
}
