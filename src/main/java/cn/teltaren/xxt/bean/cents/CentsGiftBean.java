/*
 * Gift that can be exchanged for cents: cost, exchange window, unit, id, type, picture, price,
 * repeat rule, status, title and time. It is serializable, so it can be passed as a whole.
 */
package cn.teltaren.xxt.bean.cents;

import java.io.Serializable;

public class CentsGiftBean implements Serializable {
	private int centsNeed;
	private long exchangeEndTime;
	private long exchangeStartTime;
	private int exchangeUnit;
	private int giftId;
	private int giftType;
	private String introducePicUrl;
	/**
	 * price and centsNeed are separate ints; neither is derived from the other here.
	 */
	private int price;
	private int repeatType;
	private int status;
	private String title;
	private long dt;

	public int getCentsNeed() {
		return centsNeed;
	}

	public long getExchangeEndTime() {
		return exchangeEndTime;
	}

	public long getExchangeStartTime() {
		return exchangeStartTime;
	}

	public int getExchangeUnit() {
		return exchangeUnit;
	}

	public int getGiftId() {
		return giftId;
	}

	public int getGiftType() {
		return giftType;
	}

	public String getIntroducePicUrl() {
		return introducePicUrl;
	}

	public int getPrice() {
		return price;
	}

	public int getRepeatType() {
		return repeatType;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public long getDt() {
		return dt;
	}
}
