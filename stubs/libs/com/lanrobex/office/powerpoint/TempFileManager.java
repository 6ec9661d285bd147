/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the temporary files a session extracts into.
 */
package com.lanrobex.office.powerpoint;

import java.io.File;

public class TempFileManager {
	private final File dir;

	public TempFileManager(File dir) {
		this.dir = dir;
	}

	public File newFile(String name) {
		dir.mkdirs();
		return new File(dir, name.replace('/', '_'));
	}

	public void clearTempFiles() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
