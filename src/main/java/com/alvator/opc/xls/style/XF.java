package com.alvator.opc.xls.style;

import java.util.Objects;

/**
 * One cell format: a font, a fill and a number format, where null stands for the default of
 * each. Equal formats share one index in XFManager.
 *
 */
public class XF {

	public final Font font;

	public final Fill fill;

	public final Format format;

	public XF(final Font font, final Fill fill, final Format format) {
		this.font = font;
		this.fill = fill;
		this.format = format;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof XF) {
			final XF other = (XF) obj;
			return Objects.equals(this.font, other.font)
					&& Objects.equals(this.fill, other.fill)
					&& Objects.equals(this.format, other.format);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.font, this.fill, this.format);
	}
}
