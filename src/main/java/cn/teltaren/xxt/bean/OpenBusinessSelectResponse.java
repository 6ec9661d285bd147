/*
 * Response wrapping the list of selectable business entries.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class OpenBusinessSelectResponse extends BaseResponse {
	private List<OpenBussinessItem> items;

	public List<OpenBussinessItem> getItems() {
		return items;
	}
}
