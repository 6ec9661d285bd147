/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: a picture kept in a file.
 */
package com.lanrobex.office.powerpoint.media.file;

import com.lanrobex.office.powerpoint.media.Media;

import java.io.File;

public class FileMedia extends Media {
	private final File file;

	public FileMedia(File file, Type type) {
		super(type);
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
