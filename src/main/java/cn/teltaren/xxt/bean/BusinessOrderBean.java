/*
 * Read-only order record: order id, opened and expired dates as long numbers, period, price, stage
 * description and type. With no setters or constructor, its values change only by reflection or
 * stay at their defaults.
 */
package cn.teltaren.xxt.bean;

public class BusinessOrderBean {
	private long expiredDate;
	private long openedDate;
	private String orderID;
	private int period;
	private int price;
	private String stageDesc;
	private int type;

	public long getExpiredDate() {
		return expiredDate;
	}

	public long getOpenedDate() {
		return openedDate;
	}

	public String getOrderID() {
		return orderID;
	}

	public int getPeriod() {
		return period;
	}

	public int getPrice() {
		return price;
	}

	public String getStageDesc() {
		return stageDesc;
	}

	public int getType() {
		return type;
	}
}
