/*
 * A serializable BaseResponse holding AchievementsBean items; unlike its sibling beans it also has
 * a setter, so callers can replace the list.
 */
package cn.teltaren.xxt.common.bean;

import cn.teltaren.xxt.bean.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class AchievementsListResponse extends BaseResponse implements Serializable {
	private List<AchievementsBean> items;

	public List<AchievementsBean> getItems() {
		return items;
	}

	public void setItems(List<AchievementsBean> items) {
		this.items = items;
	}
}
