/*
 * Response carrying two option lists, difficulty entries and elapsed entries; either one is null
 * when the reply omits it.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.List;

public class HomeworkDetailsMessage extends BaseResponse {
	private List<HomeworkDetailsDifficulty> difficulty;
	private List<HomeworkDetailsElapsed> elapsed;

	public List<HomeworkDetailsDifficulty> getDifficulty() {
		return difficulty;
	}

	public List<HomeworkDetailsElapsed> getElapsed() {
		return elapsed;
	}
}
