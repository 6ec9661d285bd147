/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the steps of an extraction.
 */
package com.lanrobex.office.powerpoint.reader;

public interface ExtractListener {
	void onExtractStart();

	void onExtractFinish();

	void onExtractCancel();

	void onExtractException(Exception e);
}
