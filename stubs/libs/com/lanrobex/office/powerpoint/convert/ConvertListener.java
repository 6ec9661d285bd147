/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the steps of a conversion.
 */
package com.lanrobex.office.powerpoint.convert;

public interface ConvertListener {
	void onConvertStart();

	void onConvertFinish();

	void onConvertCancel();

	void onConvertException(Exception e);
}
