/*
 * Response type that adds no fields of its own.
 */
package cn.teltaren.xxt.bean;

public class XjInfoBean extends BaseResponse {
}
