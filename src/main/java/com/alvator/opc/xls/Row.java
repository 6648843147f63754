/*
 * Builds one row element with a one-based r number and an optional custom height. Cells are kept
 * sorted by column, and a BitSet rejects a second cell in an occupied column. Each cell's element
 * is inserted at its sorted position, so the XML stays in column order, and spans is recomputed
 * after every insertion.
 */
package com.alvator.opc.xls;

import org.jdom.Element;
import com.alvator.opc.Build;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public class Row implements Comparable<Row> {
    public Row(final int idx) {
        this.m_Index = idx;
        this.m_Element = new Element("row", Build.NS_S);
        this.m_Element.setAttribute("r", String.valueOf(this.m_Index + 1));
    }

    public void setHeight(final int height) {
        this.m_Element.setAttribute("ht", String.valueOf(height));
        this.m_Element.setAttribute("customHeight", "1");
    }

    @Override
    public int compareTo(final Row other) {
        if (this.m_Index < other.m_Index)
            return -1;
        if (this.m_Index > other.m_Index)
            return 1;
        return 0;
    }

    public int getIndex() {
        return this.m_Index;
    }

    public void addCell(final Cell cell) {
        assert cell.getY() == this.m_Index;
        final int idx = cell.getX();
        if (this.m_ColBitSet.get(idx))
            throw new IllegalStateException("Row " + this.m_Index + " already has a cell at column " + idx);
        this.m_ColBitSet.set(idx);
        this.m_Cells.add(cell);
        Collections.sort(this.m_Cells);
        // The index found in the freshly sorted list is also the element's position, because the
        // row element holds only these cell elements, in the same order.
        final int pos = Collections.binarySearch(this.m_Cells, cell);
        this.m_Element.addContent(pos, cell.getElement());
        this.m_Element.setAttribute("spans", this.getSpans());
    }

    public String getSpans() {
        // One-based first and last columns: cells at columns 1 and 4 give 2:5. Both locations are
        // null on an empty row, so this needs at least one cell.
        return this.getFirstLocation().x + 1 + ":" + (this.getLastLocation().x + 1);
    }

    public boolean isEmpty() {
        return this.m_Cells.isEmpty();
    }

    public Location getFirstLocation() {
        if (this.m_Cells.isEmpty())
            return null;
        return this.m_Cells.get(0).getLocation();
    }

    public Location getLastLocation() {
        if (this.m_Cells.isEmpty())
            return null;
        return this.m_Cells.get(this.m_Cells.size() - 1).getLocation();
    }

    public Element getElement() {
        return this.m_Element;
    }

    private final int m_Index;

    private List<Cell> m_Cells = new ArrayList<>();

    private final BitSet m_ColBitSet = new BitSet();

    private final Element m_Element;

}
