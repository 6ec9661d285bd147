/*
 * Response naming one business and one class by id and name; both ids are strings, so compare them
 * as text.
 */
package cn.teltaren.xxt.bean;

public class OpenBusinessGetSmsModelResponse extends BaseResponse {
	private String businessId;
	private String businessName;
	private String classId;
	private String className;

	public String getBusinessId() {
		return businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}
}
