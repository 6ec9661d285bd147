/*
 * Reply with the BaseResponse head plus an ArrayList of GuangGaoBean items.
 */
package cn.teltaren.xxt.bean;

import java.util.ArrayList;

public class HomeGuangGaoItem extends BaseResponse {
	private ArrayList<GuangGaoBean> items;

	public ArrayList<GuangGaoBean> getItems() {
		return items;
	}
}
