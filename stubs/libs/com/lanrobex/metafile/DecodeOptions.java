/*
 * Stand-in for the Lanrobex metafile library (com.lanrobex.metafile), outside code that no registry
 * serves: the options of a decode.
 */
package com.lanrobex.metafile;

import android.graphics.BitmapFactory;

public class DecodeOptions {
	final BitmapFactory.Options options;

	public DecodeOptions(BitmapFactory.Options options) {
		this.options = options;
	}
}
