/*
 * Reply with the BaseResponse head plus a list of BusinessBean items.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class BusinessListBean extends BaseResponse {
	private List<BusinessBean> items;

	public List<BusinessBean> getItems() {
		return items;
	}
}
