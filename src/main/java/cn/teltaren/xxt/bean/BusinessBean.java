/*
 * Read-only record of one business: code, name, int price and status. It has no setters and is
 * Serializable.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class BusinessBean implements Serializable {
	private String businessCode;
	private String name;
	private int price;
	private int status;

	public String getBusinessCode() {
		return businessCode;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}
}
