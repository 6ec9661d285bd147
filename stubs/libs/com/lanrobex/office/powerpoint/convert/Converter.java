/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: writes the extracted parts into the document writer.
 */
package com.lanrobex.office.powerpoint.convert;

import com.lanrobex.office.powerpoint.ConvertSettings;
import com.lanrobex.office.powerpoint.reader.AppendedItem;
import com.lanrobex.office.powerpoint.reader.DocumentWriter;

import java.util.List;

public class Converter {
	private final List<AppendedItem> items;
	private ConvertListener listener;
	private volatile boolean cancelled;

	public Converter(List<AppendedItem> items) {
		this.items = items;
	}

	public void setListener(ConvertListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	public void convert(ConvertSettings settings, DocumentWriter writer) {
		listener.onConvertStart();
		try {
			for (AppendedItem item : items) {
				if (cancelled) {
					break;
				}
				writer.append(item);
			}
		} catch (Exception e) {
			listener.onConvertException(e);
		}
		if (cancelled) {
			listener.onConvertCancel();
		}
		listener.onConvertFinish();
	}
}
