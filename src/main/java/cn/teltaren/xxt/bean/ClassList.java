/*
 * Reply with the BaseResponse head plus a list of ClassItem entries.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ClassList extends BaseResponse {
	private List<ClassItem> items;

	public List<ClassItem> getItems() {
		return items;
	}
}
