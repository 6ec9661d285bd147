package cn.teltaren.xxt.bean.gz;

import cn.teltaren.xxt.bean.BaseResponse;

/**
 * isGzMobile reads 0 until it is set.
 */
public class Verifiction extends BaseResponse {

	private int isGzMobile;

	/**
	 * @return the isGzMobile
	 */
	public int getIsGzMobile() {
		return isGzMobile;
	}

	/**
	 * @param isGzMobile the isGzMobile to set
	 */
	public void setIsGzMobile(int isGzMobile) {
		this.isGzMobile = isGzMobile;
	}

}
