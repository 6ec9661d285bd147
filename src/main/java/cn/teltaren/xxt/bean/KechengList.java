/*
 * Response wrapping named entries; items is null unless the reply fills it.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class KechengList extends BaseResponse {
	private List<KechengItem> items;

	public List<KechengItem> getItems() {
		return items;
	}
}
