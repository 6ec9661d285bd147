/*
 * Response listing the comments of those who have not finished; null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.homework;

import cn.teltaren.xxt.bean.BaseResponse;
import java.util.List;

public class HomeworkFinishBean extends BaseResponse {
	private List<NotFinishedComments> notFinishedComments;

	public List<NotFinishedComments> getNotFinishedComments() {
		return notFinishedComments;
	}
}
