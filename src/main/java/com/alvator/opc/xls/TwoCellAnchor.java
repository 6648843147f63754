package com.alvator.opc.xls;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Two-cell anchor
 *
 */
public class TwoCellAnchor {
	/**
	 * The column/row location of the top left corner of the item
	 */
	public Location topLeft;
	
	/**
	 * The column/row location of the bottom right corner of the item
	 */
	public Location bottomRight;
	
	/**
	 * The location of the image
	 */
	public String imageLocation;
	
	/**
	 * The relationship id for the image data stream
	 */
	public String relId;
	
	/**
	 * The group id
	 */
	public String gid;
	
	public long x;
	
	public long y;
	
	public long width;
	
	public long height;
	
	/**
	 * Flattens the anchor into string values keyed by attribute name. Both corners must be set;
	 * gid is stored as given, even when null.
	 */
	public Map<String, String> getMap() {
		// A null or whitespace-only relId fails with IllegalStateException before any map is
		// built.
		if (relId==null || relId.trim().length()==0)
			throw new IllegalStateException("No relId");
		Map<String, String> map = new HashMap<String, String>();
		map.put("fromCol", String.valueOf(topLeft.x));
		map.put("fromRow", String.valueOf(topLeft.y));
		map.put("toCol", String.valueOf(bottomRight.x));
		map.put("toRow", String.valueOf(bottomRight.y));
		map.put("gid", gid);
		map.put("relId", relId);
		map.put("x", String.valueOf(x));
		map.put("y", String.valueOf(y));
		map.put("width", String.valueOf(width));
		map.put("height", String.valueOf(height));
		return map;
	}
}
