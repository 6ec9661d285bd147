/*
 * Response wrapping exchanged gift records as an ArrayList, null until filled.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.ArrayList;

public class CentsExchangedGiftList extends BaseResponse {
	private ArrayList<CentsExchangedGiftBean> items;

	public ArrayList<CentsExchangedGiftBean> getItems() {
		return items;
	}
}
