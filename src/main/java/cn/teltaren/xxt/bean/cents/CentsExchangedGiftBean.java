package cn.teltaren.xxt.bean.cents;

public class CentsExchangedGiftBean {
	private long dt;

	public long getDt() {
		return dt;
	}
}
