/*
 * Response wrapping CentsTaskBean entries; items is null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.ArrayList;

public class CentsTaskConditionBeanList extends BaseResponse {
	private ArrayList<CentsTaskBean> items;

	public ArrayList<CentsTaskBean> getItems() {
		return items;
	}
}
