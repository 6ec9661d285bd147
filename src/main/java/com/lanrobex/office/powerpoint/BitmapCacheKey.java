/*
 * Key for BitmapLoader's cache that matches on the slide element and the target width and height.
 * equals and hashCode use the same three fields, so equal keys hash alike.
 */
package com.lanrobex.office.powerpoint;

import com.lanrobex.office.powerpoint.model.SlideElement;

final class BitmapCacheKey {
	
	SlideElement element;
	float width;
	float height;

	@Override
	public final boolean equals(Object obj) {
		boolean result;
		if (this != obj) {
			if (obj == null) {
				result = false;
			} else if (getClass() != obj.getClass()) {
				result = false;
			} else {
				BitmapCacheKey key = (BitmapCacheKey) obj;
				// Comparing raw float bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart,
				// matching the hash.
				if (Float.floatToIntBits(height) != Float.floatToIntBits(key.height)) {
					result = false;
				} else {
					if (element == null) {
						if (key.element != null) {
							return false; 
						}
					} else if (!element.equals(key.element)) {
						return false; 
					}
					if (Float.floatToIntBits(width) != Float.floatToIntBits(key.width)) {
						result = false;
					} else {
						result = true;
					}
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public final int hashCode() {
		int result = 31 + Float.floatToIntBits(height);
		result = 31 * result + ((element == null) ? 0 : element.hashCode());
		result = 31 * result + Float.floatToIntBits(width);
		return result;
	}
}
