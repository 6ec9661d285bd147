/*
 * Stand-in for the Lanrobex metafile library (com.lanrobex.metafile), outside code that no registry
 * serves. A metafile renderer is not rebuilt: this reads the picture's size from its EMF or
 * placeable-WMF header and gives a blank (white) bitmap of that size, or of the size asked for.
 */
package com.lanrobex.metafile;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MetafileDecoder {
	private final InputStream in;

	public MetafileDecoder(InputStream in) {
		this.in = in;
	}

	/** A bitmap of width x height, or of the metafile's own size where they are 0; null if unreadable. */
	public Bitmap decode(int width, int height, DecodeOptions options) {
		try {
			byte[] head = new byte[40];
			int n = in.read(head);
			in.close();
			ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
			if (width <= 0 || height <= 0) {
				if (n >= 24 && b.getInt(0) == 1) { // EMF header record: bounds at 8
					width = b.getInt(16) - b.getInt(8) + 1;
					height = b.getInt(20) - b.getInt(12) + 1;
				} else if (n >= 14 && b.getInt(0) == 0x9AC6CDD7) { // placeable WMF: bounding box at 6
					width = b.getShort(10) - b.getShort(6);
					height = b.getShort(12) - b.getShort(8);
				} else {
					return null;
				}
			}
			if (width <= 0 || height <= 0) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
