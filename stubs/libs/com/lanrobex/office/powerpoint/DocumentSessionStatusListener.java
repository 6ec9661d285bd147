/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: what a session tells its user.
 */
package com.lanrobex.office.powerpoint;

public interface DocumentSessionStatusListener {
	void onSessionStarted();

	void onSessionEnded();

	void onDocumentReady();

	void onDocumentException(Exception e);
}
