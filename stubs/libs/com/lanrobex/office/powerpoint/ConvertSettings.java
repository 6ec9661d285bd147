/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: the settings of a conversion.
 */
package com.lanrobex.office.powerpoint;

public final class ConvertSettings {
	final PPTContext context;

	private ConvertSettings(PPTContext context) {
		this.context = context;
	}

	public static ConvertSettings create(PPTContext context) {
		return new ConvertSettings(context);
	}
}
