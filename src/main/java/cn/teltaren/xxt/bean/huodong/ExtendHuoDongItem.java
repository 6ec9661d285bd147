/*
 * Response wrapping ExtendHuoDongBean entries; items is null unless the reply fills it.
 */
package cn.teltaren.xxt.bean.huodong;

import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import java.util.List;

public class ExtendHuoDongItem extends BaseResponse {
	private List<ExtendHuoDongBean> items;

	public List<ExtendHuoDongBean> getItems() {
		return items;
	}
}
