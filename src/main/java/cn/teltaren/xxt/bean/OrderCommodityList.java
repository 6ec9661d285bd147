/*
 * Order line naming a commodity, a quantity and a unit; it has setters and no getters, so callers
 * can only fill it in.
 */
package cn.teltaren.xxt.bean;

public class OrderCommodityList {
	private String commodityID;
	private int commodityNum;
	private int unit;

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public void setCommodityNum(int commodityNum) {
		this.commodityNum = commodityNum;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}
}
