/*
 * Response wrapping statistic rows, each with a title, a percentage and a users string.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.List;

public class HomeworkTimeAndEasyBean extends BaseResponse {
	private List<HomeworkTimeAndEasyItemBean> items;

	public List<HomeworkTimeAndEasyItemBean> getItems() {
		return items;
	}
}
