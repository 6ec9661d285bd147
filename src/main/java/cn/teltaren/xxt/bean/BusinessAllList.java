/*
 * Wraps a single BusinessBean and is Serializable, so the pair can be passed whole.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class BusinessAllList implements Serializable {
	private BusinessBean businessBean;

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}
}
