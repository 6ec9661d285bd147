/*
 * Record of an exchanged gift: its time, its title and the cents it needed.
 */
package cn.teltaren.xxt.bean.cents;

public class CentsExchangedGiftBean {
	private long dt;
	private String title;
	private int centsNeed;

	public long getDt() {
		return dt;
	}

	public String getTitle() {
		return title;
	}

	public int getCentsNeed() {
		return centsNeed;
	}
}
