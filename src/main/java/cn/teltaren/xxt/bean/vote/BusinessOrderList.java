/*
 * A BaseResponse that carries a list of BusinessOrderBean items; getItems returns that list as
 * stored, null when it was never set.
 */
package cn.teltaren.xxt.bean.vote;

import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.BusinessOrderBean;
import java.util.List;

public class BusinessOrderList extends BaseResponse {
	private List<BusinessOrderBean> items;

	public List<BusinessOrderBean> getItems() {
		return items;
	}
}
