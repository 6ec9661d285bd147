/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the document a session works on, its messages, the lock the extraction
 * finishes on, and its temporary files.
 */
package com.lanrobex.office.powerpoint;

import java.io.File;

public class PPTContext {
	private final File document;
	private final Object extractLock = new Object();
	private final TempFileManager fileManager;
	private final Messages messages = new Messages();

	public PPTContext(File document, File tempDir) {
		this.document = document;
		this.fileManager = new TempFileManager(tempDir);
	}

	public File getDocument() {
		return document;
	}

	public Messages getMessages() {
		return messages;
	}

	public Object getExtractLock() {
		return extractLock;
	}

	public TempFileManager getFileManager() {
		return fileManager;
	}

	/** The library's user-facing messages by number. */
	public static class Messages {
		public String getMessage(int id) {
			return id == 103 ? "不支持的文档格式" : "文档错误 " + id;
		}
	}
}
