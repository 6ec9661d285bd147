/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: collects the converted parts of the document.
 */
package com.lanrobex.office.powerpoint.reader;

import com.lanrobex.office.powerpoint.PPTContext;

import java.util.ArrayList;
import java.util.List;

public class DocumentWriter {
	private final List<AppendedItem> items = new ArrayList<AppendedItem>();
	private AppendListener listener;

	public DocumentWriter(PPTContext context) {
	}

	public void setListener(AppendListener listener) {
		this.listener = listener;
	}

	public void append(AppendedItem item) {
		items.add(item);
		if (listener != null) {
			listener.onAppend(item);
		}
	}

	public List<AppendedItem> getItems() {
		return items;
	}
}
