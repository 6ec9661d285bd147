/*
 * Response wrapping banner entries; items is null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.List;

public class CentsCenterAndGoldBeanList extends BaseResponse {
	private List<CentsCenterAndGoldBean> items;

	public List<CentsCenterAndGoldBean> getItems() {
		return items;
	}
}
