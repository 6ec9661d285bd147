/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: a picture of a slide and its kind.
 */
package com.lanrobex.office.powerpoint.media;

public abstract class Media {
	public enum Type {
		JPG, PNG, GIF, BMP, UNKNOW, EMF, WMF
	}

	private final Type type;

	protected Media(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
