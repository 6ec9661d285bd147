/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: picks the extractor of a document by its kind.
 */
package com.lanrobex.office.powerpoint.reader;

import java.io.File;

public final class ExtractorFactory {
	private static boolean ready;

	private ExtractorFactory() {
	}

	public static void init() {
		ready = true;
	}

	/** The extractor of a .pptx document, or null for a kind this library doesn't read. */
	public static Extractor create(File document) {
		if (!ready || document == null || !document.getName().toLowerCase().endsWith(".pptx")) {
			return null;
		}
		return new Extractor(document, new File(document.getParentFile(), document.getName() + ".parts"));
	}
}
