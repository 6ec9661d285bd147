/*
 * Response wrapping homework list entries; items is null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.List;

public class HomeworkList extends BaseResponse {
	private List<HomeworkListBean> items;

	public List<HomeworkListBean> getItems() {
		return items;
	}
}
