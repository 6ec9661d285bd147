/*
 * Carries today's coin total together with the list of CentsTaskBean tasks as a BaseResponse
 * subclass. The list is stored and returned as the same reference, so it stays null until set.
 */
package cn.teltaren.xxt.bean.cents;

import cn.teltaren.xxt.bean.BaseResponse;

import java.util.ArrayList;

public class CentsTaskBeanList extends BaseResponse {

	private int todayCentCount;

	// 任务列表
	private ArrayList<CentsTaskBean> items;

	public int getTodayCentCount() {
		return todayCentCount;
	}

	public void setTodayCentCount(int todayCentCount) {
		this.todayCentCount = todayCentCount;
	}

	public ArrayList<CentsTaskBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<CentsTaskBean> items) {
		this.items = items;
	}

}
