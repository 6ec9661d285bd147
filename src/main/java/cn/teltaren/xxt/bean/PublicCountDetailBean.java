/*
 * Response wrapping a list of detail entries, each also storable as a table row.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class PublicCountDetailBean extends BaseResponse {
	private List<PublicCountDetailsList> items;

	public List<PublicCountDetailsList> getItems() {
		return items;
	}
}
