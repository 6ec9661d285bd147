/*
 * Reply with the BaseResponse head plus a list of CentMainItemBean items and a recordUrl string.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class CentMainItemList extends BaseResponse {
	private List<CentMainItemBean> items;
	private String recordUrl;

	public List<CentMainItemBean> getItems() {
		return items;
	}

	public String getRecordUrl() {
		return recordUrl;
	}
}
