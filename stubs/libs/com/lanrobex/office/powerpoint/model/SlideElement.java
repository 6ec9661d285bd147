/*
 * Stand-in for part of the Lanrobex PowerPoint library (com.lanrobex.office.powerpoint), outside code that no registry serves: an element of a slide that shows a picture.
 */
package com.lanrobex.office.powerpoint.model;

public class SlideElement {
}
