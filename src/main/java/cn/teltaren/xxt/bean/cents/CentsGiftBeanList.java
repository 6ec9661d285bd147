/*
 * Response wrapping gift entries as an ArrayList; null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.ArrayList;

public class CentsGiftBeanList extends BaseResponse {
	private ArrayList<CentsGiftBean> items;

	public ArrayList<CentsGiftBean> getItems() {
		return items;
	}
}
