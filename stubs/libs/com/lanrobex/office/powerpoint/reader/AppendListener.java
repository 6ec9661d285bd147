/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: told of each item written to the document.
 */
package com.lanrobex.office.powerpoint.reader;

public interface AppendListener {
	void onAppend(AppendedItem item);
}
