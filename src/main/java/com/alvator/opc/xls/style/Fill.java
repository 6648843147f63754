package com.alvator.opc.xls.style;

import org.jdom.Element;

/**
 * A cell background, written once by FillManager for all equal fills
 *
 */
public abstract class Fill {

	/**
	 * Get element representing this fill
	 * @return the XML element
	 */
	public abstract Element getElement();
}
