/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: reads a .pptx document (a zip) into its slides and pictures, extracted to
 * the session's temporary files.
 */
package com.lanrobex.office.powerpoint.reader;

import com.lanrobex.office.powerpoint.convert.Converter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Extractor {
	private final File document;
	private final File tempDir;
	private final List<AppendedItem> items = new ArrayList<AppendedItem>();
	private ExtractListener listener;
	private volatile boolean cancelled;

	Extractor(File document, File tempDir) {
		this.document = document;
		this.tempDir = tempDir;
	}

	public void setListener(ExtractListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	/** Reads the document; tells the listener its start, its end and any failure. */
	public void extract() {
		listener.onExtractStart();
		try (ZipFile zip = new ZipFile(document)) {
			tempDir.mkdirs();
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements() && !cancelled;) {
				ZipEntry entry = e.nextElement();
				String name = entry.getName();
				if (!(name.startsWith("ppt/slides/slide") || name.startsWith("ppt/media/")) || entry.isDirectory()) {
					continue;
				}
				File out = new File(tempDir, name.replace('/', '_'));
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						os.write(buf, 0, n);
					}
				}
				items.add(new AppendedItem(name, out));
			}
			if (items.isEmpty() && !cancelled) {
				throw new java.io.IOException("no slides in " + document.getName());
			}
		} catch (Exception ex) {
			listener.onExtractException(ex);
		}
		if (cancelled) {
			listener.onExtractCancel();
		}
		listener.onExtractFinish();
	}

	/** The converter of what this extractor read. */
	public Converter createConverter() {
		return new Converter(items);
	}
}
