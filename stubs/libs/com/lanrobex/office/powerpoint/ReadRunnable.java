/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the session's reading thread, which runs the extraction.
 */
package com.lanrobex.office.powerpoint;

final class ReadRunnable implements Runnable {
	private final DocumentSession session;

	ReadRunnable(DocumentSession session, byte unused) {
		this.session = session;
	}

	public void run() {
		session.extractor.extract();
	}
}
