/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: one part of the document (a slide or a picture) and the file it was extracted to.
 */
package com.lanrobex.office.powerpoint.reader;

import java.io.File;

public final class AppendedItem {
	public final String name;
	public final File file;

	AppendedItem(String name, File file) {
		this.name = name;
		this.file = file;
	}

	@Override
	public String toString() {
		return name;
	}
}
