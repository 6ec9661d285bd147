/*
 * Type with no fields or methods; its instances carry no data.
 */
package cn.teltaren.xxt.bean.activity;

public class ActivityBean {
}
